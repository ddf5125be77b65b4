/*
 * Gson result whose data array becomes a list of plates, each with display flags, an icon, a
 * template style and limit, and its own list of VideoItems.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description：栏目视频数据
 */

public class VideoPlateResult extends BaseResult{

    public static class VideoPlate {
        @SerializedName("plate_id")
        public int plateId;
        @SerializedName("plate_name")
        public String plateName;
        @SerializedName("is_show")
        public int isShow;
        /**
         * The JSON key is_show_header is read into showTitle, so Java code must use showTitle.
         */
        @SerializedName("is_show_header")
        public int showTitle;
        @SerializedName("icon")
        public String icon;
        @SerializedName("template_conf")
        public TemplateConf templateConf;

        @SerializedName("video_list")
        public List<VideoItem> videoItemList;
    }

    public static class TemplateConf {
        @SerializedName("style")
        public String style;
        /**
         * limit arrives as a String and stays one; nothing here converts it to a number.
         */
        @SerializedName("limit")
        public String limit;
    }

    @SerializedName("data")
    public List<VideoPlate> videoPlateList;


}
