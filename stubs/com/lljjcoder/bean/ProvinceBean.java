// Stand-in for the lljjcoder city picker's ProvinceBean: a named province as handed to OnCityItemClickListener.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
