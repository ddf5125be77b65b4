package com.dorvimex.flive.model;

/**
 * 用户所属组
 */
public class GroupInfo {
    private String group_code;
    private String group_name;

    public String getGroup_code() {
        return group_code;
    }

    public void setGroup_code(String group_code) {
        this.group_code = group_code;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
