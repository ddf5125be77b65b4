package com.pelnelix.ventures.express.bean;

/**
 * 物流信息（showapi_expInfo 的 data 项）
 */
public class QueryResultBean {
    private String time;
    private String context;

    public String getTime() { return time; }

    public String getContext() { return context; }
}
