/*
 * Gson model of a member profile: code, numeric id, avatar, nickname, mobile, login name and real
 * name, each bound under the key named in its @SerializedName.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("member_code")
    public String member_code;
    @SerializedName("member_id")
    public int member_id;
    @SerializedName("head_pic")
    public String head_pic;
    @SerializedName("member_nickname")
    public String member_nickname;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("member_name")
    public String member_name;
    @SerializedName("member_real_name")
    public String member_real_name;
}
