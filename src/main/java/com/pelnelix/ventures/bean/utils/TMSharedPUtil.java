/*
 * Reads and writes the app's user session and display preferences, all in the "tm_sp" store
 * through TMSharedP. The user is kept as Gson JSON, with its token copied under a separate key so
 * the token can be read without parsing the user. Other settings are single typed values, and the
 * title bar colour is a Bitmap converted to and from a string by TMBase64.
 */
package com.pelnelix.ventures.bean.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMBaseConfig;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.tools.TMBase64;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMSharedP;

public class TMSharedPUtil {

    /**
     * A blank stored value, as left by clearTMUser, yields a fresh TMUser rather than null.
     */
    public static TMUser getTMUser(Context context) {
        String userString = TMSharedP.getString(context, "tm_sp", "tm_user");
        if (TextUtils.isEmpty(userString)) {
            return new TMUser();
        }
        Gson gson = new Gson();
        return gson.fromJson(userString, TMUser.class);
    }

    /**
     * Blanks both the user JSON and the token before TMLoginManager.logout, so later reads see an
     * empty user and an empty token.
     */
    public static void clearTMUser(Context context) {
        TMSharedP.putString(context, "tm_sp", "tm_user", "");
        TMSharedP.putString(context, "tm_sp", "tm_token", "");
        TMLoginManager.logout();
    }

    /**
     * Stores the JSON first and then the token taken from the same user, keeping the two keys in
     * step. user must not be null, since getToken is called on it.
     */
    public static void saveTMUser(Context context, TMUser user) {
        TMSharedP.putString(context, "tm_sp", "tm_user", new Gson().toJson(user));
        TMSharedP.putString(context, "tm_sp", "tm_token", user.getToken());
        TMLoginManager.login();
    }

    public static String getTMToken(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_token");
    }

    /**
     * Updates only the token key; the token inside the stored user JSON keeps its old value.
     */
    public static void saveTMToken(Context context, String token) {
        TMSharedP.putString(context, "tm_sp", "tm_token", token);
    }

    public static void saveTMFontSize(Context context, int fontSize) {
        TMSharedP.putInt(context, "tm_sp", "tm_font_size", fontSize);
    }

    public static int getTMFontSize(Context context) {
        int fontSize =
                TMSharedP.getInt(context, "tm_sp", "tm_font_size");
        // Any stored value of zero or less falls back to 16, e.g. a stored 0 returns 16 while a
        // stored 18 returns 18.
        return fontSize > 0 ? fontSize : 16;
    }

    public static void saveTMPush(Context context, boolean push) {
        TMSharedP.putBoolean(context, "tm_sp", "tm_push", push);
    }

    public static boolean getTMPush(Context context) {
        return TMSharedP.getBoolean(context, "tm_sp", "tm_push");
    }

    public static void saveTMNight(Context context, boolean enableNight) {
        TMSharedP.putBoolean(context, "tm_sp", "tm_night", enableNight);
    }

    public static boolean getTMNight(Context context) {
        return TMSharedP.getBoolean(context, "tm_sp", "tm_night");
    }

    /**
     * Theme colours, day and night, are stored as the given strings, with no format check.
     */
    public static void saveTMThemeColor(Context context, String themeColorString) {
        TMSharedP.putString(context, "tm_sp", "tm_theme_color", themeColorString);
    }

    public static String getTMThemeColor(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_theme_color");
    }

    public static void saveTMNightThemeColor(Context context, String themeColorString) {
        TMSharedP.putString(context, "tm_sp", "tm_night_theme_color", themeColorString);
    }

    public static String getTMNightThemeColor(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_night_theme_color");
    }

    public static void saveTMBaseConfig(Context context, String tmBaseConfig) {
        TMSharedP.putString(context, "tm_sp", "tm_base_config", tmBaseConfig);
    }

    /**
     * Unlike getTMUser, this returns null when nothing is stored, so callers must check.
     * getTMBaseConfigString gives the raw JSON instead.
     */
    public static TMBaseConfig getTMBaseConfig(Context context) {
        String baseConfigString = TMSharedP.getString(context, "tm_sp", "tm_base_config");
        if (!TextUtils.isEmpty(baseConfigString)) {
            return new Gson().fromJson(baseConfigString, TMBaseConfig.class);
        }
        return null;
    }

    public static String getTMBaseConfigString(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_base_config");
    }

    public static void saveTMOnlyWiFiLoad(Context context, boolean onlyWiFiLoad) {
        TMSharedP.putBoolean(context, "tm_sp", "tm_only_wifi_load", onlyWiFiLoad);
    }

    public static boolean getTMOnlyWiFiLoad(Context context) {
        return TMSharedP.getBoolean(context, "tm_sp", "tm_only_wifi_load");
    }

    public static void saveTMListVideoAutoPlay(Context context, boolean listVideoAutoPlay) {
        // Stored under list_video_auto_play, without the tm_ prefix the other keys use; the getter
        // below reads the same key.
        TMSharedP.putBoolean(context, "tm_sp", "list_video_auto_play", listVideoAutoPlay);
    }

    public static boolean getTMListVideoAutoPlay(Context context) {
        return TMSharedP.getBoolean(context, "tm_sp", "list_video_auto_play");
    }

    public static void saveTMTitleBarColor(Context context, Bitmap titleBarColor) {
        TMSharedP.putString(context, "tm_sp", "tm_title_bar_color",
                TMBase64.convertBitmapToString(titleBarColor));
    }

    public static Bitmap getTMTitleBarColor(Context context) {
        return TMBase64.convertStringToBitmap(TMSharedP.getString(context, "tm_sp", "tm_title_bar_color"));
    }

    public static void saveTMTitleTextColor(Context context, String titleTextColor) {
        TMSharedP.putString(context, "tm_sp", "tm_title_text_color", titleTextColor);
    }

    public static String getTMTitleTextColor(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_title_text_color");
    }

}
