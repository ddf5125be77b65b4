/*
 * Comment-list response: the base code and msg, with data parsed into a CommentPage.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class CommentRes extends BaseResult {
    @SerializedName("data")
    public CommentPage page;
}
