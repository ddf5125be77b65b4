package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

/**
 * 其他模块通过反射打开视频详情：startVideoActivity(Context, int)
 */
public class StartVideoDetailUtil {

    public static void startVideoActivity(Context context, int videoId) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video_id", videoId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
