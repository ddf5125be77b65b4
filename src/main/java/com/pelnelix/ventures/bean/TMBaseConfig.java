package com.pelnelix.ventures.bean;

/**
 * The local base settings read from assets/TMBaseConfig.json.
 */
public class TMBaseConfig {
    private String domain;
    private String siteCode;
    private String configFile;
    private String typeface;
    private boolean needSSL;
    private String sslPassword;

    public String getDomain() {
        return domain;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getConfigFile() {
        return configFile;
    }

    public String getTypeface() {
        return typeface;
    }

    public boolean isNeedSSL() {
        return needSSL;
    }

    public String getSslPassword() {
        return sslPassword;
    }
}
