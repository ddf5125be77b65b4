package com.pelbelio.news.mobile.live_xm.util;

/**
 * 同资讯模块的 JsonUtils：toJson / fromJson（解析失败返回 null）
 */
public class JsonUtils extends com.pelnelix.ventures.tm_qing_news.common.JsonUtils {
}
