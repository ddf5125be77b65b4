/*
 * Gson model linking a star record to a live id and a video id.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 点赞表
 */
public class Star {
    @SerializedName("live_id")  // 直播id
    public int liveId;
    @SerializedName("video_id") // 视频id
    public int videoId;
}
