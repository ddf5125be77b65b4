/*
 * Gson model of the reply to adding a video comment: a status code, a msg string, and a data
 * payload left as a raw JsonElement.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * 添加视频评论res
 */

public class AddVideoCommentRes{
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public JsonElement data;
    @SerializedName("msg")
    public String msg;

}
