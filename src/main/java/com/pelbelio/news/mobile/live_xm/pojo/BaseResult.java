/*
 * Shared Gson base for replies that carry a numeric code and a msg string.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 基础返回判断是否成功
 */

public class BaseResult {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
}
