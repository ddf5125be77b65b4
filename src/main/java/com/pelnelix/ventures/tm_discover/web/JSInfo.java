/*
 * Page info parsed by Gson from the JSON keys is_reprint, information_id, star_id and type; update
 * copies all four fields from another instance into this one in place.
 */
package com.pelnelix.ventures.tm_discover.web;

import com.google.gson.annotations.SerializedName;

public class JSInfo {
    @SerializedName("is_reprint")
    public int isReprint;
    @SerializedName("information_id")
    public int informationId;
    @SerializedName("star_id")
    public int starId;
    @SerializedName("type")
    public int type;

    public void update(JSInfo info) {
        this.isReprint = info.isReprint;
        this.informationId = info.informationId;
        this.starId = info.starId;
        this.type = info.type;
    }
}
