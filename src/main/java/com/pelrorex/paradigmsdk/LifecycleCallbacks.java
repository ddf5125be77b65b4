package com.pelrorex.paradigmsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 按可见 Activity 数判断应用启动、前台与后台; 进入后台时上报缓存的事件
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final ParadigmAPI api;
    private int started;
    private boolean launched;

    LifecycleCallbacks(ParadigmAPI api) {
        this.api = api;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ > 0) return;
        if (launched) {
            api.onAppForeground();
        } else {
            launched = true;
            api.onAppStarted();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started == 0 || --started > 0) return;
        api.onAppBackground();
        api.flush();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
