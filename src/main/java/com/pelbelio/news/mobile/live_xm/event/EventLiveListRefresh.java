package com.pelbelio.news.mobile.live_xm.event;

/**
 * Description:直播列表刷新
 */
public class EventLiveListRefresh {
}
