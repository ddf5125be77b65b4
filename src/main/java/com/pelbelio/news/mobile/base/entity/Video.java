package com.pelbelio.news.mobile.base.entity;

public class Video {
    private String duration;

    public String getDuration() { return duration; }
}
