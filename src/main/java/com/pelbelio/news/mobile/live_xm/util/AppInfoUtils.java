package com.pelbelio.news.mobile.live_xm.util;

/**
 * 同资讯模块的 AppInfoUtils：应用名称、应用图标
 */
public class AppInfoUtils extends com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils {
}
