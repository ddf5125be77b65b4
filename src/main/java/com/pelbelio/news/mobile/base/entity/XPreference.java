/*
 * Plain holder for one stored preference entry: a user id, a key and a value, each a string with a
 * getter and setter. No validation is done, so any field stays null until it is set.
 */
package com.pelbelio.news.mobile.base.entity;

public class XPreference {
    /**
     * These constant values match the field names exactly.
     */
    public static final String CLUBX_P_USER_ID = "clubx_p_user_id";
    public static final String CLUBX_P_KEY = "clubx_p_key";
    public static final String CLUBX_P_VALUE = "clubx_p_value";

    private String clubx_p_user_id;
    private String clubx_p_key;
    private String clubx_p_value;

    public String getClubx_p_user_id() {
        return clubx_p_user_id;
    }

    public void setClubx_p_user_id(String clubx_p_user_id) {
        this.clubx_p_user_id = clubx_p_user_id;
    }

    public String getClubx_p_key() {
        return clubx_p_key;
    }

    public void setClubx_p_key(String clubx_p_key) {
        this.clubx_p_key = clubx_p_key;
    }

    public String getClubx_p_value() {
        return clubx_p_value;
    }

    public void setClubx_p_value(String clubx_p_value) {
        this.clubx_p_value = clubx_p_value;
    }
}
