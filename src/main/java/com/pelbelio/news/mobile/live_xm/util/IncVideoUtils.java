package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.util.Log;

import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 视频计数 +1：words 为 scan_num（播放）或 forward_num（转发）
 */
public class IncVideoUtils {

    public static Disposable incVideoScan(Context context, int id, String words) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        int memberId = user == null ? 0 : user.getMember_id();
        return Api.getInstance().service.incVideoNum(TMSharedPUtil.getTMToken(context), memberId, id, words)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Log.d("IncVideoUtils", words + ": " + result.msg), Throwable::printStackTrace);
    }
}
