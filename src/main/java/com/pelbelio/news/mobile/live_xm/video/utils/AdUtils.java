/*
 * Fetches ad data in the background and, on the main thread, plays the first ad's video in the
 * given list player, recording its list position. The subscription is kept in the ADDisposables
 * singleton, so other code can cancel a pending ad, as the card binder does when another card's
 * player changes state.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.pelbelio.news.mobile.live_xm.network.ADDisposables;
import com.pelbelio.news.mobile.live_xm.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AdUtils {


    /**
     * 获取广告
     */
    public static void getAd(JZVideoPlayerStandard adPlayer, int pos) {

        // Network work runs on the io scheduler and the result is handled on the main thread
        // because it touches the player view; failures are only printed.
        Disposable disposable = Api.getInstance().service
                .getAd("广告")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    if (result.ad != null) {
                        if (result.ad.isEmpty()) {
                            return;
                        }
                        String videoSrc = result.ad.get(0).videoSrc;
                        if (!TextUtils.isEmpty(videoSrc)) {
                            adPlayer.setVisibility(View.VISIBLE);
                            adPlayer.setUp(videoSrc, JZVideoPlayerStandard.SCREEN_WINDOW_LIST);
                            adPlayer.positionInList = pos;
                            adPlayer.startVideo();
                        }

                    }
                }, Throwable::printStackTrace);

        ADDisposables.getInstance().add(disposable);
    }


}
