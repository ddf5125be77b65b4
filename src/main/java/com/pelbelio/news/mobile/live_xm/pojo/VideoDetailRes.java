/*
 * Video detail reply: the base code and msg, with data read into a VideoItem.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class VideoDetailRes extends BaseResult {
    @SerializedName("data")
    public VideoItem videoItem;

}
