package com.pelnelix.ventures.express.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.express.inf.TMIExpressModel;
import com.pelnelix.ventures.express.services.TMExpressAPIService;

import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class TMIExpressModelImpl implements TMIExpressModel {
    //快递查询接口（ShowAPI）
    public static final String EXPRESS_BASE_URL = "http://ali-deliver.showapi.com/";

    static TMIExpressModelImpl instance;
    static TMApiManager tmApiManager;

    public static TMIExpressModelImpl getInstance(Context context) {
        if (instance == null) {
            instance = new TMIExpressModelImpl();
            tmApiManager = new TMApiManager.Builder(context)
                    .baseUrl(EXPRESS_BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addInterceptor(new LogInterceptor())
                    .addCache(false)
                    .build();
        }
        return instance;
    }

    @Override
    public void getExpressCompany(Map<String, String> params, RxStringCallback callback) {
        TMExpressAPIService service = tmApiManager.create(TMExpressAPIService.class);
        tmApiManager.call(service.getExpressCompany(params), new RxSubscriber<>("showapi_expressList", callback));
    }

    @Override
    public void getExpressInfo(Map<String, String> params, RxStringCallback callback) {
        TMExpressAPIService service = tmApiManager.create(TMExpressAPIService.class);
        tmApiManager.call(service.getExpressInfo(params), new RxSubscriber<>("showapi_expInfo", callback));
    }
}
