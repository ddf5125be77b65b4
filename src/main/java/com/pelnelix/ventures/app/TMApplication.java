package com.pelnelix.ventures.app;

import android.app.Application;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMThemeManager;

/**
 * Base application: runs onPreCreate before its own start-up and onAfterCreate after it, and
 * restores the saved day/night mode.
 */
public class TMApplication extends Application {

    @Override
    public void onCreate() {
        onPreCreate();
        super.onCreate();
        TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(this) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
        onAfterCreate();
    }

    protected void onPreCreate() {
    }

    protected void onAfterCreate() {
    }
}
