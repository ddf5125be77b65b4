package com.pelnelix.ventures.tm_discover.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The news module's helpers (dip2px...) and the date helpers of the weather card. */
public class CommonUtils extends com.pelnelix.ventures.tm_qing_news.common.CommonUtils {

    public static String dateFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The time the text gives in the pattern, or 0 when it does not match. */
    public static long parseData(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
