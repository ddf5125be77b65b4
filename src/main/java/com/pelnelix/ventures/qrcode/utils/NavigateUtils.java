/*
 * Opens content screens of other modules by looking up their classes by name at runtime, with no
 * compile-time dependency on them.
 */
package com.pelnelix.ventures.qrcode.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.lang.reflect.Method;

public class NavigateUtils {

    /**
     * 视频跳转
     */
    public static void navigate2Video(Context context, int information_id) {
        try {
            Class<?> cls = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method method = cls.getMethod("startVideoActivity", Context.class, int.class);
            // Calls startVideoActivity reflectively; any failure on the way, such as a missing
            // class or method, is printed and shown to the user as a short toast.
            method.invoke(method, context, information_id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "视频跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the photo activity with the id and status as intent extras; only
     * ClassNotFoundException is caught, and that case just logs with no toast.
     */
    public static void navigate2Pic(Context context,int informationId ,int status) {
        try {
            Class<?> activity = Class.forName("com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity");
            Intent intent = new Intent(context, activity);
            intent.putExtra("information_id", informationId);
            intent.putExtra("information_type", status);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
