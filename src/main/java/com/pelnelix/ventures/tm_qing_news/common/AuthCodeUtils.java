/*
 * Stores and reads codes in their own shared-preferences file with one key per tag, so tag 3 uses
 * the key "auth_3".
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.pelnelix.ventures.tools.TMSharedP;

public class AuthCodeUtils {

    private static final String SP_NAME = "tm_qing_news_auth";

    public static void saveCode(Context context, int tag, String code) {
        TMSharedP.putString(context, SP_NAME, "auth_" + tag, code);
    }

    public static String getCode(Context context, int tag) {
        return TMSharedP.getString(context, SP_NAME, "auth_" + tag);
    }
}
