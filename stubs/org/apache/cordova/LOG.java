// Stand-in for Cordova (org.apache.cordova.LOG): android.util.Log filtered by a level.
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static final int DEBUG = Log.DEBUG;
    private static int logLevel = Log.ERROR;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String message) {
        if (logLevel <= DEBUG) Log.d(tag, message);
    }
}
