package com.pelbelio.news.mobile.base.entity;

import java.util.List;

/**
 * 直播（videoa01/api/livenews 等返回的一项）
 */
public class Live {
    private int id;
    private String title;
    private String summary;
    private String address;
    private String human_hour;
    private int view_count;
    private int online_count;
    private int commentable_count;
    private int like_count;
    private int live_type; // 2 图文直播
    private String live_tuwen_url;
    private List<AttchmentsBean> attchments;
    private StationBean station;
    private LiveBean live;
    private CategoryBean live_news_category;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getAddress() { return address; }
    public String getHuman_hour() { return human_hour; }
    public int getView_count() { return view_count; }
    public int getOnline_count() { return online_count; }
    public int getCommentable_count() { return commentable_count; }
    public int getLike_count() { return like_count; }
    public void setLike_count(int like_count) { this.like_count = like_count; }
    public int getLive_type() { return live_type; }
    public String getLive_tuwen_url() { return live_tuwen_url; }
    public List<AttchmentsBean> getAttchments() { return attchments; }
    public StationBean getStation() { return station; }
    public LiveBean getLive() { return live; }
    public CategoryBean getLive_news_category() { return live_news_category; }

    public static class AttchmentsBean {
        private String url;

        public String getUrl() { return url; }
    }

    public static class StationBean {
        private String title;
        private String logo;

        public String getTitle() { return title; }
        public String getLogo() { return logo; }
    }

    public static class LiveBean {
        private int status;
        private String start_time;
        private String end_time;
        private String live_url;
        private String playback_url;

        public int getStatus() { return status; }
        public String getStart_time() { return start_time; }
        public String getEnd_time() { return end_time; }
        public String getLive_url() { return live_url; }
        public String getPlayback_url() { return playback_url; }
    }

    public static class CategoryBean {
        private String name;

        public String getName() { return name; }
    }
}
