package com.pelbelio.news.mobile.live_xm.network;

/**
 * 广告请求的全局 Disposables：新的播放开始时取消上一个广告请求
 */
public class ADDisposables extends Disposables {
    private static final ADDisposables INSTANCE = new ADDisposables();

    private ADDisposables() {
    }

    public static ADDisposables getInstance() {
        return INSTANCE;
    }
}
