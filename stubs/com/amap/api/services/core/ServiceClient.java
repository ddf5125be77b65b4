/*
 * Stand-in for AMap's search SDK network layer (not part of AMap's API): the searches of this stand-in
 * ask the app's stand-in server (TMServerConfig.BASE_URL + "amap/...") over HTTP on a worker thread and
 * answer on the caller's looper with AMap's codes: 1000 ok, 1804 network or server failure.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnelix.ventures.config.TMServerConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ServiceClient {
    public static final int OK = 1000, NETWORK_ERROR = 1804;
    public static final Gson GSON = new GsonBuilder().setDateFormat("HH:mm").create();
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public interface Callback<T> { void done(T result, int code); }

    private ServiceClient() { }

    /** GET amap/{route}?k1=v1&k2=v2..., the answer read into type; a JSON "code" other than 1000 is passed on. */
    public static <T> void get(String route, Class<T> type, Callback<T> callback, String... query) {
        Looper looper = Looper.myLooper();
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        POOL.execute(() -> {
            T result = null;
            int code = NETWORK_ERROR;
            try {
                String base = TMServerConfig.BASE_URL;
                HttpUrl.Builder url = HttpUrl.get(base + (base.endsWith("/") ? "" : "/") + "amap/" + route).newBuilder();
                for (int i = 0; i + 1 < query.length; i += 2) url.addQueryParameter(query[i], query[i + 1]);
                try (Response response = HTTP.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        String body = response.body().string();
                        com.google.gson.JsonObject o = GSON.fromJson(body, com.google.gson.JsonObject.class);
                        code = o.has("code") ? o.get("code").getAsInt() : OK;
                        if (code == OK) result = GSON.fromJson(o, type);
                    }
                }
            } catch (Exception e) {
                code = NETWORK_ERROR;
            }
            final T r = result;
            final int c = code;
            handler.post(() -> callback.done(r, c));
        });
    }
}
