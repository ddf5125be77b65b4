package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.util.UUID;

public class CommonUtils {

    public static float getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimension(resourceId) : 0f;
    }

    /** 沉浸式标题栏：高度加上状态栏，背景为配置的标题栏图或主题色 */
    public static void initTitleBar(Activity activity, View titleBar) {
        TMStatusBarUtil.translucentStatusBar(activity, true);
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        layoutParams.height = (int) getStatusBarHeight(activity) + dip2px(activity, 48);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setPadding(titleBar.getPaddingLeft(), (int) getStatusBarHeight(activity), titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        Bitmap titleBarBitmap = TMSharedPUtil.getTMTitleBarColor(activity);
        if (titleBarBitmap != null) {
            titleBar.setBackground(new BitmapDrawable(activity.getResources(), titleBarBitmap));
        } else {
            titleBar.setBackgroundColor(ServerConfig.getThemeColor(activity));
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 未登录时打开登录页并返回 null */
    public static TMUser toLogin(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user == null || user.getMember_id() == 0) {
            try {
                context.startActivity(new Intent(context.getPackageName() + ".usercenter.login"));
            } catch (Exception e) {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        return user;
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
