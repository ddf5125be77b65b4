package com.pelnelix.ventures.tm_discover.config;

import android.content.Context;
import android.graphics.Color;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

/** The theme and user values the discover screens read. */
public class ServerConfig {

    public static int getThemeColor(Context context) {
        return Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
    }

    public static int getUserId(Context context) {
        return TMSharedPUtil.getTMUser(context).getMember_id();
    }
}
