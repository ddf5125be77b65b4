/*
 * Keeps one app config object in memory and in shared preferences as JSON. saveConfig updates the
 * memory copy at once and writes to storage on an io thread. getConfig returns the memory copy and
 * loads and parses the stored JSON only when nothing is cached.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnelix.ventures.tm_qing_news.pojo.AppConfig;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class AppConfiger {
    private static final String SP_NAME = "tm_qing_news_config";
    private static final String CONFIG = "config";

    private AppConfig.Config mConfig;

    private AppConfiger() {
    }

    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so the single instance is built
         * lazily and only once.
         */
        private static final AppConfiger INSTANCE = new AppConfiger();
    }

    public static AppConfiger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveConfig(Context context, AppConfig.Config config) {
        // This is set before the background write, so a getConfig right after this call sees the
        // new config even if the write has not finished.
        mConfig = config;

        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            Gson gson = new Gson();
            String data = gson.toJson(config);
            TMSharedP.putString(context, SP_NAME, CONFIG, data);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aBoolean -> {
                    Logger.d("save complete ");
                });
    }

    public AppConfig.Config getConfig(Context context) {
        if (mConfig == null) {
            String json = TMSharedP.getString(context, SP_NAME, CONFIG);
            Gson gson = new Gson();
            // When parsing gives null, mConfig stays null and the next call reads storage again.
            mConfig = gson.fromJson(json, AppConfig.Config.class);
        }

        return mConfig;
    }
}
