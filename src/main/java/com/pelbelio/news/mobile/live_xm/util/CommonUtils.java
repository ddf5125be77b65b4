package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelnelix.ventures.tools.TMSharedP;

import java.util.UUID;

/**
 * 资讯模块 CommonUtils（标题栏、登录检查、dip2px、状态栏高度）加上屏幕宽度和设备唯一码
 */
public class CommonUtils extends com.pelnelix.ventures.tm_qing_news.common.CommonUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 设备唯一码（直播间在线统计用）：ANDROID_ID，取不到时生成一次并保存 */
    public static String getUniqueCode(Context context) {
        String code = TMSharedP.getString(context, "live_xm_sp", "unique_code");
        if (TextUtils.isEmpty(code)) {
            code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(code)) code = UUID.randomUUID().toString().replace("-", "");
            TMSharedP.putString(context, "live_xm_sp", "unique_code", code);
        }
        return code;
    }
}
