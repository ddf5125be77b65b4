package com.pelnelix.ventures.tm_qing_news.config;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tm_qing_news.R;

/**
 * The news module's server address (the app's configured server) and the user/theme values its screens read.
 */
public class ServerConfig {
    // Retrofit's base URL: the configured server as it is; callers add paths beginning with "/"
    public static String VERSION_URL = TMServerConfig.BASE_URL;

    public static int getThemeColor(Context context) {
        try {
            return Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
        } catch (RuntimeException e) { // no theme colour saved yet
            return ContextCompat.getColor(context, R.color.news_theme);
        }
    }

    public static int getUserId(Context context) {
        return TMSharedPUtil.getTMUser(context).getMember_id();
    }
}
