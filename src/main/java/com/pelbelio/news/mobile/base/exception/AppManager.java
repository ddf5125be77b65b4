/*
 * Keeps app-wide registers of live activities and services, so the newest activity can be found
 * and everything can be shut down at once. Callers add and remove entries themselves. killApp
 * finishes each activity that is not already finishing, stops each registered service, then ends
 * the process.
 */
package com.pelbelio.news.mobile.base.exception;

import android.app.Activity;
import android.app.Service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppManager {

    private static AppManager INSTANCE;

    private AppManager() {
    }

    /**
     * Copy-on-write lists iterate over a snapshot, so adds or removes made during killApp's loops
     * do not throw ConcurrentModificationException.
     */
    public List<Activity> activitys = new CopyOnWriteArrayList<>();
    private List<Service> services = new CopyOnWriteArrayList<>();

    /**
     * 获取实例
     */
    public static AppManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppManager();
        }
        return INSTANCE;
    }

    public Activity getCurrentAct() {

        Activity currentAct = null;
        if (activitys != null && activitys.size() > 0) {
            int position = activitys.size();
            // The last added activity counts as current; when none is registered, null is
            // returned.
            currentAct = activitys.get(position - 1);
        }
        return currentAct;
    }

    /**
     * 杀死全部
     */
    public void killApp() {

        for (Activity activity : activitys) {
            //关闭
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        //停止全部服务
        for (Service service : services) {
            service.stopSelf();
        }

        //清空引用
        System.exit(0);
        INSTANCE = null;

    }

    public void addActivity(Activity activity) {
        // Registering the same activity twice has no effect.
        if (!activitys.contains(activity)) {
            activitys.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        //关闭
        try {
            activitys.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止服务
    public void removeService(Service ser) {
        //关闭
        try {
            services.remove(ser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addServices(Service ser) {
        if (!services.contains(ser)) {
            services.add(ser);
        }
    }
}
