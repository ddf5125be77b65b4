/*
 * Gson model pairing an article id with an h5url, plus ext_url and pic_type, both of which arrive
 * as ints.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class Star {

    @SerializedName("information_id")
    public int informationId;

    @SerializedName("h5url")
    public String h5url;

    @SerializedName("ext_url")
    public int extUrl;

    @SerializedName("pic_type")
    public int picType;

}
