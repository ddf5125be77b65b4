/*
 * One page of video results; Gson fills list, total and totalPage from the keys list, total and
 * total_page.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoPage {

    @SerializedName("list")
    public List<VideoItem> list;
    @SerializedName("total")
    public int total;
    @SerializedName("total_page")
    public int totalPage;

}
