/*
 * Gson model of the console app configuration: a config id plus a nested Config object bound from
 * config_json.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @SerializedName("config_id")
    public int configId;
    /**
     * Gson binds config_json to Config only when it arrives as a JSON object; a JSON string there
     * would fail to parse.
     */
    @SerializedName("config_json")
    public Config config;

    public static class Config{
        @SerializedName("siteHomeLogo")
        public String siteHomeLogo;
        @SerializedName("siteLogo")
        public String siteLogo;
        @SerializedName("appSiteName")
        public String appSiteName;
    }
}
