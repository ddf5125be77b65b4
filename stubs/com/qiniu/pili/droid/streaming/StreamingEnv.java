// Stand-in for Qiniu PLDroid MediaStreaming's StreamingEnv: SDK set-up; here it only records that it was done.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public final class StreamingEnv {
    private static boolean initialized;

    private StreamingEnv() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
