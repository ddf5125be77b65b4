package com.pelnelix.ventures.log;

import android.util.Log;

/**
 * The app's log: prints through android.util.Log while debug output is on.
 */
public class TMLog {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        TMLog.debug = debug;
    }

    public static int println(int priority, String tag, String msg) {
        return debug ? Log.println(priority, tag, msg) : 0;
    }
}
