// Stand-in for MobSDK: keeps the app key and secret; there is no Mob service to register with here.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static String appKey;
    private static String appSecret;

    private MobSDK() {
    }

    public static synchronized void init(Context context, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }
}
