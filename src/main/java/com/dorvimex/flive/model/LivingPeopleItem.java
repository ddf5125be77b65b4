package com.dorvimex.flive.model;

/**
 * 频道可分配的主播
 */
public class LivingPeopleItem {
    private String login_name;
    private String user_name;

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
