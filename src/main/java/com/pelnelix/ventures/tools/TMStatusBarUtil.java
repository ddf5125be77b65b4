package com.pelnelix.ventures.tools;

import android.app.Activity;
import android.view.WindowManager;

public class TMStatusBarUtil {

    /**
     * Lets the content draw under a translucent status bar, or takes that back.
     */
    public static void translucentStatusBar(Activity activity, boolean translucent) {
        if (translucent)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        else
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
