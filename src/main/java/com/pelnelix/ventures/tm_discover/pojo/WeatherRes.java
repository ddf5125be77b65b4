package com.pelnelix.ventures.tm_discover.pojo;

import com.google.gson.annotations.SerializedName;

/** The weather service's answer. */
public class WeatherRes {
    @SerializedName("showapi_res_body")
    public Weather weather;
}
