package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 跟随手机方向切换横竖屏（横屏两个方向、竖屏）
 */
public class XOrientationListener extends OrientationEventListener {
    private final Activity activity;

    public XOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;
        int requested;
        if (orientation > 350 || orientation < 10) requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        else if (orientation > 80 && orientation < 100) requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        else if (orientation > 260 && orientation < 280) requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        else return;
        if (activity.getRequestedOrientation() != requested) activity.setRequestedOrientation(requested);
    }
}
