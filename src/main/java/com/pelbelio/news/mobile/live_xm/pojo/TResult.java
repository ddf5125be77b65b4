package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class TResult<T> extends BaseResult {
    @SerializedName("data")
    public T data;
}
