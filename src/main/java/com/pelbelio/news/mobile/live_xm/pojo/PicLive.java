/*
 * Gson model of one picture-and-text live post: host, text, picture, post type, link, and the add
 * time kept as a raw string.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class PicLive {
    @SerializedName("compere")
    public String compere;
    @SerializedName("content")
    public String content;
    @SerializedName("pic")
    public String img;
    @SerializedName("news_type")
    public int newsType; // 1分享，2主持词，3产品介绍，4沙盘，5房间
    @SerializedName("add_time")
    public String time;
    @SerializedName("url")
    public String url;
}
