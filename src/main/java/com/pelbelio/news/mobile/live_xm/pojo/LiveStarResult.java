/*
 * Reply to starring a live stream: the base code and msg, plus a data object holding the star id
 * and a count.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 直播点赞
 */
public class LiveStarResult extends BaseResult{
    @SerializedName("data")
    public Star star;

    public static class Star{
        @SerializedName("star_id")
        public int starId;
        @SerializedName("count")
        public int count;
    }
}
