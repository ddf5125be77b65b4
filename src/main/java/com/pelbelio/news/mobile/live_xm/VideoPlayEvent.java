package com.pelbelio.news.mobile.live_xm;

/**
 * H5 页面请求原生播放视频（EventBus 事件）
 */
public class VideoPlayEvent {
    public final String url;
    public final String type;
    public final String title;

    public VideoPlayEvent(String url, String type, String title) {
        this.url = url;
        this.type = type;
        this.title = title;
    }
}
