package com.pelnelix.ventures.api;

import android.content.Context;
import android.text.TextUtils;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A Retrofit service factory with the headers, interceptors and client settings its builder was
 * given; call() runs a request on the I/O scheduler and answers on the main thread. The signed-in
 * user's token goes with every request as the "token" header, unless one was given.
 */
public class TMApiManager {
    private final Retrofit retrofit;

    private TMApiManager(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public void call(Observable<ResponseBody> observable, RxSubscriber<?> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static class Builder {
        private final Context context;
        private String baseUrl;
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private SSLSocketFactory sslSocketFactory;
        private boolean cache;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addSSLSocketFactory(SSLSocketFactory factory) {
            sslSocketFactory = factory;
            return this;
        }

        public Builder addHeader(Map<String, String> header) {
            if (header != null)
                headers.putAll(header);
            return this;
        }

        public Builder addCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public TMApiManager build() {
            final Map<String, String> sent = new LinkedHashMap<>(headers);
            String token = TMSharedPUtil.getTMToken(context);
            if (!sent.containsKey("token") && !TextUtils.isEmpty(token))
                sent.put("token", token);
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        for (Map.Entry<String, String> header : sent.entrySet())
                            if (header.getKey() != null && header.getValue() != null)
                                request.header(header.getKey(), header.getValue());
                        return chain.proceed(request.build());
                    });
            for (Interceptor interceptor : interceptors)
                client.addInterceptor(interceptor);
            if (sslSocketFactory != null)
                client.sslSocketFactory(sslSocketFactory);
            if (cache)
                client.cache(new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024));
            String url = TextUtils.isEmpty(baseUrl) ? "http://127.0.0.1/" : baseUrl;
            Retrofit.Builder retrofit = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .client(client.build());
            for (CallAdapter.Factory factory : callAdapterFactories)
                retrofit.addCallAdapterFactory(factory);
            for (Converter.Factory factory : converterFactories)
                retrofit.addConverterFactory(factory);
            return new TMApiManager(retrofit.build());
        }
    }
}
