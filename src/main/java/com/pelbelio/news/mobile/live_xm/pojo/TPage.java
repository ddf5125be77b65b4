/*
 * Generic page holding a total count and the data array as a list of T.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TPage<T> {
    @SerializedName("total")
    public int total;
    @SerializedName("data")
    public List<T> list;
}
