package com.pelnelix.ventures.violation.inquiry.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其可查询城市
 */
public class ProvinceBean {
    private String provinceName;
    private List<CityBean> cities = new ArrayList<>();
    //拼音首字母
    private String sortLetters;

    public String getProvinceName() { return provinceName; }

    public List<CityBean> getCities() { return cities; }

    public String getSortLetters() { return sortLetters; }

    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
