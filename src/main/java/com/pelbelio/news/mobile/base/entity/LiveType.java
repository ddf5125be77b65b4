package com.pelbelio.news.mobile.base.entity;

public class LiveType {
    private int id;
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
