package com.pelrorex.paradigmsdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ParadigmRecomItem {
    public String itemId = "";
    public String title = "";
    public String content = "";
    public String categoryId = "";
    public String publisherId = "";
    public long publishTime = 0;
    public String tag = "";
    public String coverUrl = "";
    public String context = "";

    private String logTag = "GGB.ParadigmRecomItem";

    public ParadigmRecomItem(JSONObject item) {
        // 解析推荐结果
        try {
            title = (String) getJsonValue(item, "title", "");
            itemId = (String) getJsonValue(item, "item_id", "");
            content = (String) getJsonValue(item, "content", "");
            categoryId = (String) getJsonValue(item, "category_id", "");
            tag = (String) getJsonValue(item, "tag", "");
            publisherId = (String) getJsonValue(item, "publisher_id", "");
            coverUrl = (String) getJsonValue(item, "cover_url", "");
            context = (String) getJsonValue(item, "context", "");

            // 单独解析publish time格式
            String pt = (String) getJsonValue(item, "publish_time", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date datetime = sdf.parse(pt);
            publishTime = datetime.getTime();
        } catch (Exception e) {
            DebugLog.log(logTag, e.toString());
        }
    }

    private Object getJsonValue(JSONObject json, String key, Object defaultValue) {
        try {
            return json.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
