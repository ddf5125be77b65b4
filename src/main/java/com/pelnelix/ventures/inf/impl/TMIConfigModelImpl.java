package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.TMIConfigModel;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class TMIConfigModelImpl implements TMIConfigModel {
    static TMIConfigModelImpl instance;
    static TMApiManager tmApiManager;

    interface TMConfigAPIService {
        @POST("/api/Appconf/getConfig")
        Observable<ResponseBody> getConfig(@Body RequestBody body);
    }

    public static TMIConfigModelImpl getInstance(Context context) {
        if (instance == null) {
            instance = new TMIConfigModelImpl();
        }
        tmApiManager = new TMApiManager.Builder(context)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addCache(false)
                .build();
        return instance;
    }

    @Override
    public void getConfig(String body, RxStringCallback callback) {
        TMConfigAPIService service = tmApiManager.create(TMConfigAPIService.class);
        tmApiManager.call(service.getConfig(Utils.createJson(body)), new RxSubscriber<>("/api/Appconf/getConfig", callback));
    }
}
