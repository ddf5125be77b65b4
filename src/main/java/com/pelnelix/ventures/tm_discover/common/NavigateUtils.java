package com.pelnelix.ventures.tm_discover.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.quavovik.tm_own_find.view.FindThreeFragmentActivity;

public class NavigateUtils {

    /**
     * Opens a service: a native one by its class (an Activity directly, a Fragment in the find
     * host), any other as a web page in the find host. Absent classes and empty addresses are refused.
     */
    public static void navigate(Context context, Plates.Service service) {
        if (service == null)
            return;
        Intent intent;
        if (service.serviceType == 1) {
            Class<?> cls;
            try {
                cls = Class.forName(service.androidSrc);
            } catch (Exception e) {
                cls = null;
            }
            if (cls != null && Activity.class.isAssignableFrom(cls)) {
                intent = new Intent(context, cls);
            } else if (cls != null && Fragment.class.isAssignableFrom(cls)) {
                intent = findIntent(context, 1, service.androidSrc, service.serviceName);
            } else {
                Toast.makeText(context, "该服务暂不可用", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (!TextUtils.isEmpty(service.url)) {
            intent = findIntent(context, 2, service.url, service.serviceName);
        } else {
            Toast.makeText(context, "该服务暂不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HistoryManger.getInstance().add(context, service);
        context.startActivity(intent);
    }

    private static Intent findIntent(Context context, int type, String url, String title) {
        return new Intent(context, FindThreeFragmentActivity.class)
                .putExtra("type", type)
                .putExtra("url", url)
                .putExtra("model_name", title);
    }

    public static void navigate2Video(Context context, int id) {
        com.pelnelix.ventures.qrcode.utils.NavigateUtils.navigate2Video(context, id);
    }
}
