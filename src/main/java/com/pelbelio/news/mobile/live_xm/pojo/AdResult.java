/*
 * Gson model of an ad reply: it inherits code and msg, and reads the data array into Ad entries
 * that each hold a video_src string.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResult extends BaseResult {
    @SerializedName("data")
    public List<Ad> ad;

    public static class Ad{
        @SerializedName("video_src")
        public String videoSrc;
    }
}
