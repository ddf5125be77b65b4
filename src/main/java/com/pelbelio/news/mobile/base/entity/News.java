package com.pelbelio.news.mobile.base.entity;

import java.util.List;

/**
 * 新闻列表项，news_type 1..5 决定列表样式
 */
public class News {
    private int id;
    private int news_type;
    private String title;
    private String summary;
    private String section_url;
    private String human_hour;
    private int view_count; // -1 不显示
    private List<Live.AttchmentsBean> attchments;
    private List<Video> video;
    private Live.StationBean station;

    public int getId() { return id; }
    public int getNews_type() { return news_type; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getSection_url() { return section_url; }
    public String getHuman_hour() { return human_hour; }
    public int getView_count() { return view_count; }
    public List<Live.AttchmentsBean> getAttchments() { return attchments; }
    public List<Video> getVideo() { return video; }
    public Live.StationBean getStation() { return station; }
}
