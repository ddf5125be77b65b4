package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Context;

public class ScreenUtil {

    public static int getPxByDp(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
