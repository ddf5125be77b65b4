/*
 * Sends account requests without a token header, such as third-party login and start-up content.
 * getInstance keeps one shared instance and stores the application context in a static field. It
 * also rebuilds the static TMApiManager on each call, always with EncryptInterceptor and
 * LogInterceptor. Every request method creates a TMUserAcAPIService from the current manager and
 * hands its call to tmApiManager.call with an RxSubscriber holding a path string and the callback,
 * so getInstance must run before the first request.
 */
package com.pelnelix.ventures.usercenter.server.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.server.TMUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.apiserver.TMUserAcAPIService;

import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMUserAjaxModelImpl implements TMUserAjaxModel {

    /**
     * Stays null until getInstance runs, and each getInstance call replaces it for every holder of
     * instance.
     */
    static TMApiManager tmApiManager;
    /**
     * Holds the application context, not the one passed in. Inside getInstance the parameter of
     * the same name shadows this field, so the builder refers to it by class name.
     */
    static Context mContext;
    static TMUserAjaxModelImpl instance;
    /**
     * Adds no caller headers; only the TMEncryptBean header goes on the manager.
     */
    public static TMUserAjaxModelImpl getInstance(Context mContext){
        TMUserAjaxModelImpl.mContext = mContext.getApplicationContext();
        if (instance == null) {
            instance = new TMUserAjaxModelImpl();
        }
        // Rebuilt on each call even if instance exists, replacing the manager for everyone holding
        // instance.
        tmApiManager = new TMApiManager.Builder(TMUserAjaxModelImpl.mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)//在配置okhttp实例时关闭缓存
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * Sends the caller's map as headers without adding a token or changing the map. It adds the
     * same interceptors as the one-argument form.
     */
    public static TMUserAjaxModelImpl getInstance(Context mContext, Map<String, String> header){
        TMUserAjaxModelImpl.mContext = mContext.getApplicationContext();
        if (instance == null) {
            instance = new TMUserAjaxModelImpl();
        }
        tmApiManager = new TMApiManager.Builder(TMUserAjaxModelImpl.mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addHeader(header)
                .addCache(false)
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    @Override
    public void thirdLogin(String params, RxStringCallback callback) {
        // params becomes the body through Utils.createJson, and the path string reaches only
        // RxSubscriber with the callback.
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/login/anotherLoginV2";
        tmApiManager.call(tmApiService.thirdLogin(  Utils.createJson(params)),
                new RxSubscriber<>(method,callback));
    }

    /**
     * 获取免责声明文章内容
     * @param callback
     */
    @Override
    public void getReliefArticle(RxStringCallback callback) {
        // The three no-argument requests from here on depend only on the headers and interceptors
        // of the manager current at call time.
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/Article/getReliefArticle.html";
        tmApiManager.call(tmApiService.getReliefArticle(),
                new RxSubscriber<>(method, callback));
    }

    /**
     * 获取引导页背景图接口
     * @param callback
     */
    @Override
    public void getBackground(RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/system/system/getBackGroupPic.html";
        tmApiManager.call(tmApiService.getBackGroupPic(),
                new RxSubscriber<>(method, callback));
    }

    /**
     * 广告列表
     * @param callback
     */
    @Override
    public void getAdvList(RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/adv/getAdvList.html";
        tmApiManager.call(tmApiService.getAdvList(),
                new RxSubscriber<>(method, callback));
    }
}
