package com.pelbelio.news.mobile.base.entity;

public class Error {
    private String code;
    private String detail;

    public String getCode() { return code; }
    public String getDetail() { return detail; }
}
