/*
 * Implements TMAppAjaxModel as a shared singleton. getInstance stores the application context and
 * rebuilds a shared TMApiManager on every call. The manager gets the current BASE_URL, an RxJava2
 * adapter, Gson conversion, a logging interceptor, an SSL factory and an encrypted header. Each
 * request method creates the Retrofit service from that manager and runs its Observable through an
 * RxSubscriber tagged with the endpoint path. getInstance must be called before any request
 * method, because tmApiManager starts out null.
 */
package com.pelnelix.ventures.zshnmlayhk.server.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.zshnmlayhk.server.TMAppAjaxModel;
import com.pelnelix.ventures.zshnmlayhk.server.apiserver.TMAppApiServer;
import com.pelnelix.ventures.zshnmlayhk.server.config.TMAppUrlConfig;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMAppAjaxModelImpl implements TMAppAjaxModel {
    /**
     * All three fields are static, so every caller shares one instance and the manager most
     * recently built.
     */
    static  TMAppAjaxModelImpl instance;
    static TMApiManager tmApiManager;
    static Context mContext;
    public static TMAppAjaxModelImpl getInstance(Context context){
        mContext = context.getApplicationContext();
        if(instance == null){
            instance = new TMAppAjaxModelImpl();
        }
        // This rebuild happens on every getInstance call, even when the instance already exists. A
        // changed BASE_URL or a freshly computed encrypt header therefore takes effect on the next
        // call.
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .addCache(false)
                .build();
        return instance;
    }

    @Override
    public void getStartConfig(RxStringCallback callback) {
        TMAppApiServer service = tmApiManager.create(TMAppApiServer.class);
        // The endpoint path is passed with the callback so the subscriber knows which request the
        // response belongs to.
        tmApiManager.call(service.getStartConfig(), new RxSubscriber<>(TMAppUrlConfig.GET_START_CONFIG,callback));
    }

    @Override
    public void getStartConfig(int client_type, RxStringCallback callback) {
        TMAppApiServer service = tmApiManager.create(TMAppApiServer.class);
        tmApiManager.call(service.getStartConfig(client_type), new RxSubscriber<>(TMAppUrlConfig.GET_START_CONFIG,callback));
    }

    @Override
    public void getConfig(String data, RxStringCallback callback) {
        TMAppApiServer service = tmApiManager.create(TMAppApiServer.class);
        // The data string is wrapped into a JSON request body by Utils.createJson before posting.
        tmApiManager.call(service.getConfig(Utils.createJson(data)), new RxSubscriber<>(TMAppUrlConfig.GET_CONFIG,callback));
    }

    /**
     * 获取版本更新
     */
    @Override
    public void checkUpdateClient(int version, String clientType, RxStringCallback callback) {
        TMAppApiServer service = tmApiManager.create(TMAppApiServer.class);
        // Version and client type go out as the query parameters "version" and "client_type".
        tmApiManager.call(service.checkUpdateClient(version,clientType), new RxSubscriber<>(TMAppUrlConfig.CHECK_UPDATE_CLIENT,callback));
    }
}
