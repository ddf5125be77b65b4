package com.pelnelix.ventures.tm_qing_news.common;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /** null for empty or malformed input. */
    public static <T> T fromJson(String json, Class<T> clz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, clz);
        } catch (RuntimeException e) {
            Logger.e("fromJson: " + e);
            return null;
        }
    }
}
