/*
 * Gson model of one comment as sent by the server. It holds ids for the comment, its article, its
 * author and the member replied to, and a pid value. It also carries the text, the time, the
 * avatar, like and child counts, a like id and a status code.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class Comment {


    @SerializedName("child_count")
    public int childCount;

    @SerializedName("comment_id")
    public int commentId;

    /**
     * Kept as the raw server string; no date parsing happens here.
     */
    @SerializedName("comment_time")
    public String commentTime;

    @SerializedName("comment_content")
    public String content;

    @SerializedName("head_pic")
    public String headPic;

    @SerializedName("information_id")
    public int informationId;

    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("like_id")
    public int likeId;

    @SerializedName("member_id")
    public int memberId;

    @SerializedName("member_nickname")
    public String nickname;

    @SerializedName("pid")
    public int pid;

    @SerializedName("reply_member_id")
    public int replyMemberId;

    @SerializedName("status")
    public int status;
}
