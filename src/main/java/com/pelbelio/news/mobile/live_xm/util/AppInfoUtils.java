package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfoUtils {

    /** 应用名称 */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(context.getApplicationInfo().loadLabel(pm));
    }

    /** 应用图标 */
    public static Drawable getAppBitmap(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
