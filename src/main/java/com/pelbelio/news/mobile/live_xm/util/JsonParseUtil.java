package com.pelbelio.news.mobile.live_xm.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonParseUtil {

    /** 表情列表：JSON 字符串数组，每项是一个表情字符 */
    public static List<String> parseEmojiList(String json) {
        String[] list = null;
        try {
            list = new Gson().fromJson(json, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list));
    }
}
