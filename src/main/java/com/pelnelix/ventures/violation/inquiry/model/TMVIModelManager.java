package com.pelnelix.ventures.violation.inquiry.model;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class TMVIModelManager {
    //违章查询接口
    public static final String VIOLATION_BASE_URL = "http://api.violation.example/";

    static TMVIModelManager instance;
    static TMApiManager tmApiManager;

    interface TMVIAPIService {
        //违章查询
        @POST("violation/query")
        Observable<ResponseBody> getViolation(@Body RequestBody body);

        //可查询的省份及城市
        @GET("violation/cities")
        Observable<ResponseBody> getCities();
    }

    public static TMVIModelManager getInstance(Context context) {
        if (instance == null) {
            instance = new TMVIModelManager();
            tmApiManager = new TMApiManager.Builder(context)
                    .baseUrl(VIOLATION_BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addInterceptor(new LogInterceptor())
                    .addCache(false)
                    .build();
        }
        return instance;
    }

    public void getViolation(String json, RxStringCallback callback) {
        TMVIAPIService service = tmApiManager.create(TMVIAPIService.class);
        tmApiManager.call(service.getViolation(Utils.createJson(json)), new RxSubscriber<>("violation/query", callback));
    }

    public void getCities(RxStringCallback callback) {
        TMVIAPIService service = tmApiManager.create(TMVIAPIService.class);
        tmApiManager.call(service.getCities(), new RxSubscriber<>("violation/cities", callback));
    }
}
