package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.pojo.AppConfig;
import com.pelnelix.ventures.tools.TMSharedP;

/**
 * 控制台配置（站点 logo、名称），内存一份并存到 SharedPreferences
 */
public class AppConfiger {
    private static final String SP_NAME = "live_xm_config";
    private static final String CONFIG = "config";
    private static final AppConfiger INSTANCE = new AppConfiger();

    private AppConfig.Config mConfig;

    private AppConfiger() {
    }

    public static AppConfiger getInstance() {
        return INSTANCE;
    }

    public void saveConfig(Context context, AppConfig.Config config) {
        mConfig = config;
        TMSharedP.putString(context, SP_NAME, CONFIG, new Gson().toJson(config));
    }

    public AppConfig.Config getConfig(Context context) {
        if (mConfig == null)
            mConfig = new Gson().fromJson(TMSharedP.getString(context, SP_NAME, CONFIG), AppConfig.Config.class);
        return mConfig;
    }
}
