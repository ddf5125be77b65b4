/*
 * Response wrapper: Gson reads the JSON data object into page, alongside the BaseResult fields.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class VideoListRes extends BaseResult {

    @SerializedName("data")

    public VideoPage page;
}
