package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

public class ServerConfig {

    public static int getThemeColor(Context context) {
        try {
            return Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
        } catch (RuntimeException e) { // 尚未保存主题色
            return ContextCompat.getColor(context, R.color.live_theme);
        }
    }
}
