package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Tracking (XianJian, once it is set up), counters and small display helpers of the news screens. */
public class UIUtils {

    public static void trackShow(String itemId, int position, String intro) {
        if (TrackHelper.isInit()) TrackHelper.getInstance().trackShow(itemId, position, intro);
    }

    public static void trackShowDetails(String trackId, String intro) {
        if (TrackHelper.isInit()) TrackHelper.getInstance().trackDetailPageShow(trackId, intro);
    }

    public static void collectStatistics(int id, String prefix) {
        if (TrackHelper.isInit()) TrackHelper.getInstance().trackCollect(prefix + "_" + id);
    }

    public static void shareStatistics(int id, String prefix) {
        if (TrackHelper.isInit()) TrackHelper.getInstance().trackShare(prefix + "_" + id);
    }

    public static void likeStatistics(int id, String prefix) {
        if (TrackHelper.isInit()) TrackHelper.getInstance().trackLike(prefix + "_" + id);
    }

    /**
     * Adds one to a counter ("scan_num", "forward_num") of a news item (infoType 1) or a theme item;
     * source tells where it was counted (1 gallery, 2 H5 page).
     */
    public static Disposable incNum(Context context, int informationId, String words, int infoType, int source) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        String token = TMSharedPUtil.getTMToken(context);
        return (infoType == 1
                ? Api.getInstance().service.incInformationNum(token, user.getMember_id(), informationId, words)
                : Api.getInstance().service.incThemeInInformationNum(token, user.getMember_id(), informationId, words))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> Logger.d("incNum " + words + " from " + source + ": " + res.code), Throwable::printStackTrace);
    }

    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A publish time "yyyy-MM-dd HH:mm:ss" as "刚刚", "n分钟前", "n小时前", "n天前" or its date; else as given. */
    public static String toFrendlyDate(String publishTime) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).parse(publishTime);
        } catch (Exception e) {
            return publishTime;
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) return "刚刚";
        if (seconds < 3600) return seconds / 60 + "分钟前";
        if (seconds < 86400) return seconds / 3600 + "小时前";
        if (seconds < 86400 * 7) return seconds / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(date);
    }
}
