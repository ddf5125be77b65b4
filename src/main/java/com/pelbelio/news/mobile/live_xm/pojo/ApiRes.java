package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class ApiRes<T> extends BaseResult {
    @SerializedName("data")
    public T data;
}
