/*
 * Static wrapper over the app's default SharedPreferences. init stores one shared instance. After
 * that, each typed save writes one key synchronously and each getter reads one key with a fixed
 * default. Every other method uses that instance, so init must run before any of them.
 */
package com.pelbelio.news.mobile.base.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 *
 * @ClassName: SPUtil
 * @Description: sharepreference封装类，本类需要在主程序的application中进行初始化
 */

public class SPUtil {

    /**
     * Null until init runs; every static method here reads it.
     */
    static SharedPreferences preferences;

    /**
     * 初始化
     *
     * @param context application
     */
    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public static void save(String key, int value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        // commit writes to disk synchronously and blocks the caller until done; its returned
        // success flag is ignored.
        edit.commit();
    }

    public static void save(String key, long value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void save(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void save(String key, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static int getInt(String key) {
        // A missing key reads as 0, so it cannot be told apart from a stored 0.
        return preferences.getInt(key, 0);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static boolean getSBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static void clean() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }
}
