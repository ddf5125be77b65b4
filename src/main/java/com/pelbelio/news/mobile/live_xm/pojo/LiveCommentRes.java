/*
 * Gson model of one page of live comments: the per_page and total paging figures, plus the data
 * array read as Comment rows.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveCommentRes {
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("total")
    public int total;
    @SerializedName("data")
    public List<Comment> commentList;

    public static class Comment{
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("comment_id")
        public int commentId;
        @SerializedName("content")
        public String content;
        @SerializedName("like_count")
        public int likeCount;
        /**
         * news_id is read as a String here, while the requests send the news id as an int.
         */
        @SerializedName("news_id")
        public String newsId;
        @SerializedName("username")
        public String username;
        /**
         * When like_id is missing from the JSON, Gson leaves it at the int default of 0.
         */
        @SerializedName("like_id")
        public int likeId;
    }
}
