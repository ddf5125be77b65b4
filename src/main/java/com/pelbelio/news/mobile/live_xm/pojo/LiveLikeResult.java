/*
 * Reply to liking a live stream: the base code and msg, plus a data object holding the like id and
 * a count.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class LiveLikeResult extends BaseResult{
    @SerializedName("data")
    public Like like;

    public static class Like{
        @SerializedName("like_id")
        public int likeId;
        @SerializedName("count")
        public int count;
    }
}
