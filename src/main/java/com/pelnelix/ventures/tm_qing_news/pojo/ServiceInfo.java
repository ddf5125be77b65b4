/*
 * Gson model of a service entry: display name, url and integer type, plus the ak, android_src and
 * android_conf strings passed through unparsed.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class ServiceInfo {

    @SerializedName("service_name")
    public String serviceName;

    @SerializedName("url")
    public String url;

    @SerializedName("service_type")
    public int serviceType;

    @SerializedName("ak")
    public String ak;

    @SerializedName("android_src")
    public String androidSrc;

    @SerializedName("android_conf")
    public String androidConf;

}
