package com.pelbelio.news.mobile.live_xm.util;

/**
 * 同资讯模块的 ServerConfig：getThemeColor(Context)
 */
public class ServerConfig extends com.pelnelix.ventures.tm_qing_news.config.ServerConfig {
}
