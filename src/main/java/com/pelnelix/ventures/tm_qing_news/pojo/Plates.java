/*
 * Gson model of a plate list response. Each Plate under data has an id, a name, its Information
 * items, a header flag and two nested style objects, ExtendStyle and TemplateConf. The values in
 * both style objects stay as strings, so any numeric use needs parsing by the caller.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Plates extends BaseResult {

    @SerializedName("data")
    public List<Plate> plateList;

    public static class Plate{


        @SerializedName("plate_id")
        public int plateId;

        @SerializedName("plate_name")
        public String plateName;

        /**
         * Filled from the JSON member information_list.
         */
        @SerializedName("information_list")
        public List<Information> serviceLists;

        @SerializedName("is_show_header")
        public int isShowHeader;

        @SerializedName("extend_style")
        public ExtendStyle extendStyle;

        @SerializedName("template_conf")
        public TemplateConf templateConf;

        /**
         * Marked transient, so Gson skips it and it is 0 after parsing until code sets it.
         */
        public transient int discoverPageIndex;
    }

    public static class ExtendStyle{

        @SerializedName("widthHeight")
        public String widthHeight;


        @SerializedName("row")
        public String row;
    }

    public static class TemplateConf{
        @SerializedName("style")
        public String style;

        @SerializedName("limit")
        public String limit;

    }
}
