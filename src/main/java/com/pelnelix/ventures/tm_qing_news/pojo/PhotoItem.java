/*
 * Gson model of one image in an article's img_arr list: its article id, image path, title and
 * caption text from img_intro.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class PhotoItem {

    @SerializedName("information_id")
    public int informationId;

    @SerializedName("img_path")
    public String imgPath;

    @SerializedName("img_intro")
    public String intro;

    @SerializedName("img_title")
    public String title;
}
