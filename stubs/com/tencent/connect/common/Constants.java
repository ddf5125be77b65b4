// Stand-in for the QQ SDK's Constants: the request codes and response keys the app uses.
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 0x7a01;
    public static final int REQUEST_QQ_SHARE = 0x7a02;
    public static final int REQUEST_QZONE_SHARE = 0x7a03;
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final String PARAM_OPEN_ID = "openid";

    private Constants() {
    }
}
