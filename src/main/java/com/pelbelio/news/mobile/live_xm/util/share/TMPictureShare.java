package com.pelbelio.news.mobile.live_xm.util.share;

/**
 * 图片分享内容：标题、描述、本地图片路径
 */
public class TMPictureShare {
    private String title;
    private String description;
    private String path;

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPath() { return path; }
}
