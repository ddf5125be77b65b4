/*
 * Gson model of the subscribed channel list response: the base code and msg, plus a list of
 * Category entries under data. Each Category holds a plate id, name, url and int flags. It also
 * defines string constants such as news, tv and live that callers can compare with.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Describe:订阅栏目内容
 */
public class PCategory extends BaseResult {

    @SerializedName("data")
    public List<Category> categoryList;


    public static class Category {


        public static final String TYPE_NEWS = "news";
        public static final String TYPE_TV = "tv";

        public static final String TYPE_LIVE = "live";
        public static final String TYPE_RADIO = "radio";
        public static final String TYPE_MATRIX_FOLLOW = "matrixFollow";

        public static final String TYPE_MATRIX_RECOMMENT = "matrixRecommend";

        public static final String TYPE_RECOOMEND = "recommend";



        @SerializedName("plate_id")
        public int plateId;


        @SerializedName("is_authorize")
        public int isAuthorize;

        @SerializedName("is_other")
        public int isOther;

        @SerializedName("plate_name")
        public String plateName;

        @SerializedName("url")
        public String url;

        @SerializedName("is_show")
        public int isShow;

        /**
         * typeName is read from the JSON member other_component.
         */
        @SerializedName("other_component")
        public String typeName;


        /**
         * Marked transient, so Gson neither reads nor writes it; it holds a value only once code
         * sets it.
         */
        public transient String fragmentName;




    }


}
