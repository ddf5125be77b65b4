// Stand-in for the lljjcoder city picker's DistrictBean: a named district as handed to OnCityItemClickListener.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
