package com.pelbelio.news.mobile.live_xm.pojo;

/** 先见（第四范式）推荐埋点配置：与新闻模块的同一份（内容集、场景、用户、上报令牌） */
public class GetXJConfig extends com.pelnelix.ventures.tm_qing_news.pojo.GetXJConfig {
}
