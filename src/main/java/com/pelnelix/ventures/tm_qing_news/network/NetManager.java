/*
 * Keeps one lazily built Retrofit instance for the whole app. It is backed by an OkHttp client,
 * uses SGsonConverterFactory for bodies and the RxJava2 adapter, so that service interfaces
 * created from it return Observables.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetManager {

    private Retrofit mRetrofit;

    private NetManager() {
         // Read and connect timeouts are both 60 seconds. The write timeout keeps OkHttp's
         // default.
         OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build();
        // Retrofit rejects a base URL whose path does not end in "/", so ServerConfig.VERSION_URL
        // must keep that trailing slash.
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(SGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.VERSION_URL)
                .build();

    }

    /**
     * Class initialization of the holder runs once, so the constructor runs on the first call and
     * concurrent first callers all get that same instance.
     */
    public static NetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call builds a new proxy, but all proxies share this Retrofit and its OkHttp client.
     */
    public <T> T createApi(Class<T> clz) {
        return mRetrofit.create(clz);
    }


    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }
}
