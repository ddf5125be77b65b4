/*
 * Relative endpoint paths for the app's requests. Each begins with a slash, so Retrofit resolves
 * it from the host root of the base URL.
 */
package com.pelnelix.ventures.zshnmlayhk.server.config;

public class TMAppUrlConfig {
    //获取登陆页静态配置
    public static final String GET_START_CONFIG = "/member/Login/getStartConfig";
    //获取动态配置
    public static final String GET_CONFIG = "/api/Appconf/getConfig";
    //检查更新
    public static final String CHECK_UPDATE_CLIENT = "/api/system/checkUpdateClient";
}
