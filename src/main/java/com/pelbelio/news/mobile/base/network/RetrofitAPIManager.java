/*
 * Builds throwaway ILiveService implementations for any base URL, using a converter that yields
 * either JSON objects or JSON arrays. Unlike the managers above, each call gets its own
 * OkHttpClient from genericClient, with a text/json Content-Type header and 60-second timeouts. No
 * RxJava adapter is registered.
 */
package com.pelbelio.news.mobile.base.network;

import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelnelix.ventures.api.converter.jsonArray.JsonArrayConverterFactory;
import com.pelnelix.ventures.api.converter.jsonObject.JsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 网络请求类单例工厂
 * retrofit 网络请求类
 */
public class RetrofitAPIManager {

    private static final String TAG = "RetrofitAPIManager";
    /**
     * Created on the first getInstance call. The class has no instance fields, so every instance
     * behaves the same.
     */
    private static RetrofitAPIManager instance;
    public static RetrofitAPIManager getInstance(){
        if(instance==null){
            instance=new RetrofitAPIManager();
        }
        return instance;
    }


    public ILiveService getCommonAPIServiceConvertToJSONObject(String url){

        // A new Retrofit and client per call means nothing is shared or cached between calls.
        // Retrofit.Builder rejects a URL whose path does not end in '/'.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(JsonConverterFactory.create())
                .client(genericClient())
                .build().create(ILiveService.class);
    }

    public ILiveService getCommonAPIServiceConvertToJSONArray(String url){

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(JsonArrayConverterFactory.create())
                .client(genericClient())
                .build().create(ILiveService.class);
    }



    static OkHttpClient genericClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(BaseKit.isDEBUG() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);


        Interceptor addHeaderInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // Request customization: add request headers

                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .addHeader("Content-Type", "text/json;charset=utf-8");

                return chain.proceed(requestBuilder.build());
            }
        };


        // retryOnConnectionFailure is left at OkHttp's default, so unlike ClientManager's client,
        // this one may retry a failed connection.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        httpClientBuilder.addInterceptor(addHeaderInterceptor);

        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);

        return httpClientBuilder.build();
    }





}
