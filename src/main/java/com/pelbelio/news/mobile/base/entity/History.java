package com.pelbelio.news.mobile.base.entity;

/**
 * 主播自己的直播记录（videoa01/api/selflive）
 */
public class History {
    private int id;
    private String title;
    private String start_time; // yyyy-MM-dd HH:mm:ss
    private String end_time;
    private int status; // 0 未开始，1 直播中，3 已断开，其他 已结束
    private String push_url;
    private Live.AttchmentsBean attachment;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getStart_time() { return start_time; }
    public String getEnd_time() { return end_time; }
    public int getStatus() { return status; }
    public String getPush_url() { return push_url; }
    public Live.AttchmentsBean getAttachment() { return attachment; }
}
