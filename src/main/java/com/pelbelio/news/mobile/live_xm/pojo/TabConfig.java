package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class TabConfig {
    @SerializedName("key")
    public String funcKey; // String 功能key：W-wechat / R-reservate / Q-already / F-feature / E-event/ P-manage
    @SerializedName("name")
    public String name;  // String 功能名称
    @SerializedName("checked")
    public int isShow;  // Int 是否显示(1显示；0不显示)
}
