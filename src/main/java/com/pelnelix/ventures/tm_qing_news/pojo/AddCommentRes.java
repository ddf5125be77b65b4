/*
 * Add-comment response: the shared code and msg fields, plus raw, untyped data kept as a
 * JsonElement.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class AddCommentRes extends BaseResult {

    @SerializedName("data")
    public JsonElement data;
}
