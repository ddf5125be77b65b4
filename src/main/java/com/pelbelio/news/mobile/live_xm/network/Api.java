package com.pelbelio.news.mobile.live_xm.network;

import android.text.TextUtils;

import com.pelbelio.news.mobile.base.network.API;
import com.pelnelix.ventures.config.TMServerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 视频/直播接口：Retrofit + Gson + RxJava2，地址为配置的服务器（TMServerConfig.BASE_URL）
 */
public class Api {
    public final ApiService service;

    private Api() {
        String base = TextUtils.isEmpty(TMServerConfig.BASE_URL) ? API.globalBaseAPI() : TMServerConfig.BASE_URL;
        if (!base.endsWith("/")) base += "/";
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build();
        service = new Retrofit.Builder()
                .client(client)
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static Api getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final Api INSTANCE = new Api();
    }
}
