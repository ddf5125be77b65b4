package com.pelnelix.ventures.violation.inquiry.bean;

/**
 * 一条违章记录
 */
public class ViolationBean {
    private String time;
    private String fine;
    private String address;
    private String reason;
    private int point;

    public String getTime() { return time; }

    public String getFine() { return fine; }

    public String getAddress() { return address; }

    public String getReason() { return reason; }

    public int getPoint() { return point; }
}
