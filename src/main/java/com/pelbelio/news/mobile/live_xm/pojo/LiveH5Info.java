package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * H5 直播页通过 tmObj.livenewsCallback 传回的直播信息（用于标题和分享）
 */
public class LiveH5Info {
    @SerializedName("title")
    public String title;
    @SerializedName("summary")
    public String summary;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("share_url")
    public String shareUrl;
}
