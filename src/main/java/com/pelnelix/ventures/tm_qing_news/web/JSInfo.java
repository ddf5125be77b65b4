/*
 * Holds the details an H5 page sends as JSON; Gson fills every field except title, which is set
 * from the WebView.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import com.google.gson.annotations.SerializedName;

public class JSInfo {

    /**
     * information_id : 1423
     * star_id : 0
     * is_reprint : 1
     */

    @SerializedName("information_id")
    public int informationId;
    @SerializedName("star_id")
    public int starId;
    @SerializedName("is_reprint")
    public int isReprint;
    @SerializedName("type")
    public int type;
    public String title;

    /**
     * Copies every field except title, so a merged entry keeps its earlier title.
     */
    public void update(JSInfo info) {
        this.isReprint = info.isReprint;
        this.informationId = info.informationId;
        this.starId = info.starId;
        this.type = info.type;
    }
}
