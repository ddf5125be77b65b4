package com.pelnelix.ventures.inf;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory for https requests while the base config asks for SSL; null otherwise, so
 * clients keep their default.
 */
public class SSLHelper {
    public static boolean needSSL = false;
    public static String KEY_STORE_PASSWORD = "";

    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        return needSSL ? (SSLSocketFactory) SSLSocketFactory.getDefault() : null;
    }
}
