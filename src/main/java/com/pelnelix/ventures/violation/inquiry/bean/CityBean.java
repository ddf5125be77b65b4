package com.pelnelix.ventures.violation.inquiry.bean;

/**
 * 可查询城市
 */
public class CityBean {
    private String city_name;
    //拼音首字母
    private String sortLetters;

    public String getCity_name() { return city_name; }

    public String getSortLetters() { return sortLetters; }

    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
