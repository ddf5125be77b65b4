package com.pelbelio.news.mobile.base.entity;

import java.util.List;

/**
 * 图文直播（videoa01/api/getTextImageList 的一项）
 */
public class LiveNews {
    private String title;
    private String summary;
    private String human_hour;
    private int view_count;
    private String tuwenliven_url;
    private List<Live.AttchmentsBean> attchments;
    private Live.StationBean station;

    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getHuman_hour() { return human_hour; }
    public int getView_count() { return view_count; }
    public String getTuwenliven_url() { return tuwenliven_url; }
    public List<Live.AttchmentsBean> getAttchments() { return attchments; }
    public Live.StationBean getStation() { return station; }
}
