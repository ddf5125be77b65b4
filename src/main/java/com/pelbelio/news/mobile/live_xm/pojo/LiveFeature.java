/*
 * Gson model of one live feature entry: an id, a title, and attachment pictures.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveFeature {
    @SerializedName("id")
    public int liveId;
    @SerializedName("title")
    public String title;
    /**
     * The key must match the server's spelling "attchments" exactly, or the list stays null.
     */
    @SerializedName("attchments")
    public List<Attchment> attchment;

    public static class Attchment{
        @SerializedName("url")
        public String picUrl;
    }
}
