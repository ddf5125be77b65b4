/*
 * Converts between Unix timestamp strings in seconds and formatted dates, using SimpleDateFormat
 * in the default time zone and locale.
 */
package com.pelnelix.ventures.usercenter.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TMDateUtil {
    public static String timeStamp2Date(String timestamp, String format) {
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, so "1500000000" becomes 1500000000000;
        // non-numeric input throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(timestamp + "000")));
    }

    public static String date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Returns whole seconds; any failure, including a null format or an unparsable date,
            // yields "".
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String timeStamp(){
        long time = System.currentTimeMillis();
        return String.valueOf(time/1000);
    }
}
