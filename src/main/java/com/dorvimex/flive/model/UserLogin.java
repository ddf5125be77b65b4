package com.dorvimex.flive.model;

import java.util.List;

/**
 * 登录结果：用户信息、所属组和会话
 */
public class UserLogin {
    private UserInfo user_info;
    private List<GroupInfo> group_info;
    private String session_id;

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public List<GroupInfo> getGroup_info() {
        return group_info;
    }

    public void setGroup_info(List<GroupInfo> group_info) {
        this.group_info = group_info;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
