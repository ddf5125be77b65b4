/*
 * Generic paged reply: the code, msg read into message, and a TPage of T under data.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class TPageResult<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public TPage<T> data;
}
