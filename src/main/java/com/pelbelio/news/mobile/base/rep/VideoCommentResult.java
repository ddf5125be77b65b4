package com.pelbelio.news.mobile.base.rep;

import java.util.List;

/**
 * 视频评论列表（fcvideo/Comment/commentList、commentDetail 的 data）
 */
public class VideoCommentResult {
    private int total;
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private int comment_id;
        private int child_count;
        private String member_nickname;
        private String head_pic;
        private String comment_time;
        private String comment_content;
        private int like_count;
        private int like_id;

        public int getComment_id() { return comment_id; }
        public int getChild_count() { return child_count; }
        public String getMember_nickname() { return member_nickname; }
        public String getHead_pic() { return head_pic; }
        public String getComment_time() { return comment_time; }
        public String getComment_content() { return comment_content; }
        public int getLike_count() { return like_count; }
        public void setLike_count(int like_count) { this.like_count = like_count; }
        public int getLike_id() { return like_id; }
        public void setLike_id(int like_id) { this.like_id = like_id; }
    }
}
