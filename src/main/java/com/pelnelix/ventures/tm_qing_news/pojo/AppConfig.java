/*
 * Gson model of an app configuration record: a numeric id, plus a Config object read from the
 * nested config_json member. Config carries the site name, three logo strings and a matrix on/off
 * flag.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class AppConfig {

    @SerializedName("config_id")
    public int configId;

    @SerializedName("config_json")
    public Config config;

    public static class Config {
        @SerializedName("appSiteName")
        public String appSiteName;

        @SerializedName("matrixSwitch")
        public boolean matrixSwitch;

        @SerializedName("matrixLogo")
        public String matrixLogo;

        @SerializedName("siteLogo")
        public String siteLogo;

        @SerializedName("siteHomeLogo")
        public String siteHomeLogo;
    }
}
