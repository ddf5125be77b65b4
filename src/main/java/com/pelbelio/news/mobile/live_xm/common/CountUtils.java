package com.pelbelio.news.mobile.live_xm.common;

/**
 * 同资讯模块的 APP 统计上报：upload(Context)
 */
public class CountUtils extends com.pelnelix.ventures.tm_qing_news.common.CountUtils {
}
