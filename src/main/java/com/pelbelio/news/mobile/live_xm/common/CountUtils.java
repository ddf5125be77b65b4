package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;
import android.util.Log;

import com.pelbelio.news.mobile.base.network.API;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

/**
 * APP 使用统计：应用名、包名、服务器、模块、日期
 */
public class CountUtils {
    private static final String STATS_URL = "http://stats.example:8085/system/Login/Loginn";

    public static void upload(Context context) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
        Api.getInstance().service.tongji(STATS_URL, AppInfoUtils.getAppName(context), context.getPackageName(),
                API.globalBaseAPI(), "视频", day)
                .subscribeOn(Schedulers.io())
                .subscribe(o -> Log.d("CountUtils", "统计上报成功"), Throwable::printStackTrace);
    }
}
