package com.pelnelix.ventures.share.login;

/**
 * The third-party platforms' app ids, set from the base config by TMShareApp.
 */
public class LoginConstant {
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";
    public static String QQ_APP_ID = "";
    public static String WB_APP_ID = "";
    public static String WB_APP_URL = "";
}
