/*
 * Routes messages to android.util.Log under one tag, gated by a compile-time flag that is false
 * here, so e, i and d write nothing.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.util.Log;

public class Logger {
    private static final boolean LOG_ENABLE = false;
    private static final String TAG = "qing_news";

    public static void e(String msg) {
        if (LOG_ENABLE)
            Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (LOG_ENABLE)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (LOG_ENABLE)
            Log.d(TAG, msg);
    }

}
