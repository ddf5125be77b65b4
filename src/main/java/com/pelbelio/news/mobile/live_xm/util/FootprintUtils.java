package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.util.Log;

import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.schedulers.Schedulers;

/**
 * 浏览足迹：登录用户打开直播间或视频详情时上报，paramStr 为打开详情所需的 Star JSON
 */
public class FootprintUtils {
    private static final int TYPE_VIDEO = 3;

    public static void addLiveFootprint(Context context, int id, String title, String summary, String thumb) {
        Star star = new Star();
        star.liveId = id;
        add(context, id, title, summary, thumb, "videoa01", star);
    }

    public static void addFcvideoFootprint(Context context, int id, String title, String intro, String thumb) {
        Star star = new Star();
        star.videoId = id;
        add(context, id, title, intro, thumb, "fcvideo", star);
    }

    private static void add(Context context, int id, String title, String intro, String pic, String appId, Star star) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user == null || user.getMember_id() == 0) return;
        Api.getInstance().service.addFootprint(id, user.getMember_id(), title, intro, pic, appId, 1, JsonUtils.toJson(star), TYPE_VIDEO)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Log.d("FootprintUtils", "msg : " + result.msg), Throwable::printStackTrace);
    }
}
