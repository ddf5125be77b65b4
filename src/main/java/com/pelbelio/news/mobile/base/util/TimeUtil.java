/*
 * Converts between RFC 3339-style timestamps, epoch milliseconds and many display patterns,
 * several of them Chinese. Most methods parse with the shared rfc3339dateFormat and format with
 * another shared static SimpleDateFormat. Several set a time zone on those shared objects, so a
 * zone set by one call stays in force for every later call using the same formatter. Failed parses
 * are logged and answered with null for strings or 0 for longs.
 */
package com.pelbelio.news.mobile.base.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 类型 : 时间格式化
 */
public class TimeUtil {

    /**
     * The Z pattern writes offsets such as +0800 without a colon; getLocalRFC3339Time adds the
     * colon afterwards.
     */
    public final static String DATE_FORMAT_STR = "yyyy-MM-dd'T'HH:mm:ssZ";

    static public DateFormat rfc3339dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    static public DateFormat m_ISO8601Local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    /**
     * The +08:00 here is literal text, not a zone field: formatting appends +08:00 whatever the
     * formatter's zone is.
     */
    public static DateFormat m_ISO8601Local_z=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+08:00");
    public static SimpleDateFormat yMdHmformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat MdHmformat = new SimpleDateFormat("MM-dd HH:mm");
    public static SimpleDateFormat yMdHmsformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat ddHHMMformat = new SimpleDateFormat("dd日 HH:mm");
    public static SimpleDateFormat HHMMformat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat yMdformat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat yMdformat_zh = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat yMdformat_x = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public static SimpleDateFormat Mdhmformat = new SimpleDateFormat("MM月dd日 HH:mm");
    public static SimpleDateFormat YMdhmformat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static SimpleDateFormat mdformat = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat ym = new SimpleDateFormat("yyyy年MM月");

    public static SimpleDateFormat ymdPointFormat = new SimpleDateFormat("yyyy.MM.dd");

    public static final String HISTORY_MONTH = "MMM"; //日期格式，月份如：九月
    public static final String HISTORY_DAY_FORMAT = "d日";//日期格式，日份如：25日
    public static final String TIME_US_FORMAT = "HH:mm"; //北美风格的时间格式（24小时格式，例如22:10）
    public static final String YEAR_US_FORMAT = "yyyy";  //北美风格的年份格式

    private static String formatMonth(long time){
        Date date = new Date(time);
        // MMM yields a month name that depends on the default locale; these helpers all format in
        // the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HISTORY_MONTH, Locale.getDefault());
        return simpleDateFormat.format(date);
    }
    private static String formatTimePost(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HISTORY_DAY_FORMAT, Locale.getDefault());
        return simpleDateFormat.format(date);
    }
    private static String formatYear(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YEAR_US_FORMAT);
        return simpleDateFormat.format(date);
    }
    private static String formatDateTime(long time) {
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(TIME_US_FORMAT);
        Date date = new Date(time);
        return simpleDateFormat2.format(date);
    }
    /**
     *  按UTC解析 yyyy-MM-dd'T'HH:mm 格式的时间，
     *  再以 GMT-8 时区格式化为 #yMdHmformat（yyyy-MM-dd HH:mm）
     */
    public static String getLocalTimeFromUTC(String time){
        try {
            // Sets UTC on the shared m_ISO8601Local for good; cloning yMdHmformat keeps the GMT-8
            // zone off the shared instance.
            m_ISO8601Local.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Only the leading yyyy-MM-dd'T'HH:mm is read; seconds or a zone after it are ignored,
            // and the result is null if that part does not parse.
            Date date = m_ISO8601Local.parse(time);
            SimpleDateFormat format = (SimpleDateFormat) yMdHmformat.clone();
            format.setTimeZone(TimeZone.getTimeZone("GMT-8"));
            return format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getLocalRFC3339Time(){
        return getLocalRFC3339Time(0);
    }
    public static String getLocalRFC3339Time(long time){
        TimeZone myTimeZone = TimeZone.getDefault();
        // Sets the shared formatter's zone to the device default, which the FromRFC3339 getters
        // below then reuse when formatting.
        rfc3339dateFormat.setTimeZone(myTimeZone);
        Date date = null;
        // A time of 0 means now, so the epoch instant itself cannot be formatted through this
        // method.
        if(time != 0){
            date = new Date(time);
        }else{
            date = new Date();
        }

        // Example: an ending of +0800 becomes +08:00, and -0500 becomes -05:00; the regex only
        // matches the last four digits of the string.
        return rfc3339dateFormat.format(date).replaceAll("(\\d\\d)(\\d\\d)$", "$1:$2");
    }
    public static String getLocalRFC3339Time(String yMdHms){
        try {
            // Despite the parameter name, the input is read with yyyy-MM-dd HH:mm in whatever zone
            // yMdHmformat last received; anything after the minutes is ignored.
            Date date =yMdHmformat.parse(yMdHms);
            return getLocalRFC3339Time(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }
    /**
     *  #rfc3339dateFormat 格式和log 上都是 本地化
     *  暨2019.3.20 15:20 GMT+8:00
     *  -》#yMdHmformat 2019-03-20 15:20
     */
    public static String getymdhmTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            // The instant comes from the offset in the text, but it is shown in
            // rfc3339dateFormat's current zone. That zone is the device default unless something
            // changed it, so the output hour can differ from the hour in the text.
            TimeZone myTimeZone = rfc3339dateFormat.getTimeZone();
            yMdHmformat.setTimeZone(myTimeZone);
            return yMdHmformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getymdhmzhTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            TimeZone myTimeZone = rfc3339dateFormat.getTimeZone();
            YMdhmformat.setTimeZone(myTimeZone);
            return YMdhmformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getmdhmTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            TimeZone myTimeZone = rfc3339dateFormat.getTimeZone();
            yMdHmformat.setTimeZone(myTimeZone);
            return Mdhmformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getMdhmTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            TimeZone myTimeZone = rfc3339dateFormat.getTimeZone();
            yMdHmformat.setTimeZone(myTimeZone);
            return MdHmformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static long getlongTimeFromRFC3339(String time){
        try {
            // Null and unparsable input both give 0, the same value as the epoch.
            if (time==null){
                return 0;
            }
            Date date =rfc3339dateFormat.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    public static String getymd_zhTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            TimeZone myTimeZone = rfc3339dateFormat.getTimeZone();
            yMdformat_x.setTimeZone(myTimeZone);
            return yMdformat_x.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getMD_zhTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            TimeZone myTimeZone = rfc3339dateFormat.getTimeZone();
            mdformat.setTimeZone(myTimeZone);
            return mdformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getMDHM_zhTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            TimeZone myTimeZone = rfc3339dateFormat.getTimeZone();
            mdformat.setTimeZone(myTimeZone);
            return Mdhmformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getdhmTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            // Formats in ddHHMMformat's own zone; no zone is copied from the parser here.
            return ddHHMMformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String gethmTimeFromRFC3339(String time){
        try {
            Date date =rfc3339dateFormat.parse(time);
            return HHMMformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static long getTimeFromRFC3339(String time) {
        try {
            Date parse = rfc3339dateFormat.parse(time);
            return parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * 将秒数格式化为“天时分”，type 为 2 时附加秒数
     */
    public static String getHm(int type,int seconds){

        // Example: 90061 seconds gives s=1 and minu=1501, then day=1, hour=(1501-1440)/60=1 and
        // minutes=1, so the result is 1天1时1分, plus 1秒 when type is 2.
        int s=seconds%60;
        int minu=seconds/60;

        StringBuffer stb=new StringBuffer();
        int day=(minu)/(60*24);

        int hour=0;
        if(day>0){
            stb.append(day);
            stb.append("天");
            hour=(minu-day*24*60)/60;
        }else{
            hour=minu/60;
        }
        // When hours are present a zero minute count is left out (3600 gives 1时). Without hours
        // the minutes are always written, so 0 gives 0分 and 86400 gives 1天0分.
        if(hour > 0){
            stb.append(hour);
            stb.append("时");
            int minutes=minu-day*24*60-hour*60;
            if(minutes>0){
                stb.append(minutes);
                stb.append("分");
            }
        }
        else{
            stb.append(minu-day*24*60-hour*60);
            stb.append("分");

        }
        // Seconds appear only for type 2 and only when non-zero; any other type drops them.
        if(s>0) {
            if (type == 2) {
                stb.append(s);
                stb.append("秒");

            }
        }
        return stb.toString();
    }

    public static boolean isSameDate(Date source, Date target) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(source);

        try {
            // Compares yyyyMMdd strings in ymd's zone; any exception from formatting is swallowed
            // and reported as false.
            String firstDay = ymd.format(source);
            String secondDay = ymd.format(target);
            if (firstDay.equals(secondDay)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
