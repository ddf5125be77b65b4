package com.pelnelix.ventures.config;

public class TMServerConfig {
    //服务器地址，由 TMBaseConfig.json 的 domain 设置
    public static String BASE_URL = "";
}
