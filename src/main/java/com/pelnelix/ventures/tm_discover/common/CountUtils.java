package com.pelnelix.ventures.tm_discover.common;

import android.content.Context;

/** The app's usage count: the same upload as the news module's. */
public class CountUtils {

    public static void upload(Context context) {
        com.pelnelix.ventures.tm_qing_news.common.CountUtils.upload(context);
    }
}
