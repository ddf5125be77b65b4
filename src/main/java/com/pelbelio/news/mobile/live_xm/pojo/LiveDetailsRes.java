/*
 * Extends the shared Live entity with detail fields for a live room: preview, share and H5
 * addresses, live status, like and star ids, and the list of tab configurations.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import com.pelbelio.news.mobile.base.entity.Live;

import java.util.List;

public class LiveDetailsRes extends Live {
    @SerializedName("preview_url")
    public String previewUrl;
    @SerializedName("like_id")
    public int likeId;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("h5_url")
    public String h5LiveUrl;
    @SerializedName("live_status")
    public int liveStatus;
    @SerializedName("star_id")
    public int starId;
    @SerializedName("tab_config")
    public List<TabConfig> tabConfigs;
}
