/*
 * Reply to liking a video; data carries star_id, read as a string rather than an int.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 点赞的返回
 */

public class PraiseResult extends BaseResult{
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("star_id")
        public String starId;
    }
}
