package com.pelnelix.ventures.tm_discover.network;

import com.pelnelix.ventures.config.TMServerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The discover module's requests, against the app's configured server. */
public class Api {

    private static Api instance;

    public final ApiService service;

    private Api() {
        String base = TMServerConfig.BASE_URL.endsWith("/") ? TMServerConfig.BASE_URL : TMServerConfig.BASE_URL + "/";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized Api getInstance() {
        if (instance == null)
            instance = new Api();
        return instance;
    }
}
