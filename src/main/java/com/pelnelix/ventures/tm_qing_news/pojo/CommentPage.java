/*
 * One page of comments, with the overall comment count and the total page count, so callers can
 * tell whether more pages exist.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentPage {


    @SerializedName("list")
    public List<Comment> list;

    @SerializedName("total")
    public int total;

    @SerializedName("total_page")
    public int totalPage;
}
