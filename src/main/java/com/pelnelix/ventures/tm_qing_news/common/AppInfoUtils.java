/*
 * Reads this app's display name and launcher icon from the package manager and caches each in a
 * static field after the first successful read. On failure it prints the error and returns null,
 * so the next call tries again.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class AppInfoUtils {

    private static String appName;
    private static Drawable appBitmap;

    //获取应用程序名称
    public static String getAppName(Context context) {
        // An empty cached name counts as not cached and is looked up again.
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // This needs the label to be a string resource; a labelRes of 0 makes getString throw,
            // which leads to the null return.
            appName = context.getResources().getString(labelRes);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    //获取应用程序图标
    public static Drawable getAppBitmap(Context context) {
        if (appBitmap != null) {
            return appBitmap;
        }
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            appBitmap = applicationInfo.loadIcon(packageManager);
            return appBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
