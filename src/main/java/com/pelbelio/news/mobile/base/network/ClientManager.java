/*
 * Builds and holds one shared OkHttpClient, which both Retrofit singletons use. Every request gets
 * JSON and Connection headers from a fixed interceptor; in debug, full bodies are logged and
 * traffic is passed to Stetho. The first getInstance call fixes the configuration, so the debug
 * flag of later calls has no effect. Two static lists let callers register extra interceptors,
 * replaced wholesale by injectInterceptors.
 */
package com.pelbelio.news.mobile.base.network;

import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 单例模式
 * OkHttpClient
 */
public final class ClientManager {
    public static final String AGENT = " Android ";
    private static final int CACHE_SIZE = 20 * 1024 * 1024; // 20 MB
    /**
     * volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built client.
     */
    private static volatile OkHttpClient INSTANCE;
    //HEADER设置
    private static final Interceptor HEADER_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {


            final Request original = chain.request();
            final Request.Builder builder = original.newBuilder();


            // Connection: close asks for the connection to end after the response, so connections
            // are not kept for reuse.
            builder.addHeader("Connection", "close")
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Accept", "application/json");

            return chain.proceed(builder.build());
        }
    };

    /**
     * 自定义拦截器列表
     */
    private static final List<Interceptor> NetworkInterceptors = new ArrayList<>();
    private static final List<Interceptor> ImageNetworkInterceptors = new ArrayList<>();



    //注入拦截器，空列表不会覆盖已有的
    public static void injectInterceptors(List<Interceptor> argNetworkInterceptors,List<Interceptor> argImageNetworkInterceptors){
        // Only a non-null, non-empty list replaces the current contents. Null or empty keeps what
        // was injected before, so a list cannot be cleared through this method.
        if (argNetworkInterceptors != null && !argNetworkInterceptors.isEmpty()){
            NetworkInterceptors.clear();
            NetworkInterceptors.addAll(argNetworkInterceptors);
        }
        if (argImageNetworkInterceptors != null && !argImageNetworkInterceptors.isEmpty()){
            ImageNetworkInterceptors.clear();
            ImageNetworkInterceptors.addAll(argImageNetworkInterceptors);
        }
    }



    /**
     * Returns the live list, so callers see later injections and can change it directly.
     */
    public static List<Interceptor> getNetworkInterceptors() {
        return NetworkInterceptors;
    }

    public static List<Interceptor> getImageNetworkInterceptors() {
        return ImageNetworkInterceptors;
    }

    /**
     * Gets instance.
     *
     * @param isDebug the is debug
     * @return the instance
     */
    public static OkHttpClient getInstance(boolean isDebug) {
        // The outer check skips the lock once the client is built; the inner one stops two threads
        // that both saw null from building two clients.
        if (INSTANCE == null) {
            synchronized (ClientManager.class) {
                if (INSTANCE == null) {
                    // Connection failures go to the caller instead of being retried on another
                    // route.
                    INSTANCE = generateOkHttpBuilder(isDebug)
                            .retryOnConnectionFailure(false)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    private static OkHttpClient.Builder generateOkHttpBuilder(boolean isDebug) {
        // The header interceptor is added first, so the debug logging interceptor added later logs
        // requests with those headers already set.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(HEADER_INTERCEPTOR)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES);


        if (isDebug) {
            final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("news_request", message);
                }
            });
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
            // As a network interceptor, Stetho sees requests as sent on the wire, including
            // OkHttp's own headers.
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        return builder;
    }

    private ClientManager() {
    }

    /**
     * 返回 UA 值。
     *
     * @return the user agent
     */
    private static String getUserAgent() {
        try {
            String userAgent = System.getProperty("http.agent");
            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            String safeAgent = sb.toString();
            return safeAgent + ClientManager.AGENT;
        } catch (Exception e) {
            return ClientManager.AGENT;
        }
    }

}
