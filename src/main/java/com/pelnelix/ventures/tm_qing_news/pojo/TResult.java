package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class TResult<T> extends BaseResult {
    @SerializedName("data")
    public T data;
}
