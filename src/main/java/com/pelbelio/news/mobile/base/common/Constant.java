/*
 * Key strings shared across the app, so that every caller uses the same spelling.
 */
package com.pelbelio.news.mobile.base.common;

public class Constant {

    public static final String LAST_VERSION_STR = "last_version";
    public static final String IS_NEW_VERSION_TO_NOTIFY = "is_new_version_to_notify";
    public static final String ON_ACCOUNT_ERROR = "on_account_error_action";
}
