/*
 * Gson model of a link target: a url, an app id, and an article id and type, with article_id
 * mapped onto informationId.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class OutLink {

    @SerializedName("url")
    public String url;

    @SerializedName("article_id")
    public int informationId;

    @SerializedName("article_type")
    public int articleType;

    @SerializedName("app_id")
    public String appId;
}
