package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 消息列表项（messageList 的 data.list[]）
 */
public class UcmessageListData {
    private String title;
    private String push_time;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
