package com.pelnelix.ventures.api.interceptor;

import android.util.Log;

import com.pelnelix.ventures.log.TMLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and address and the answer's status.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TMLog.println(Log.DEBUG, "TMApi", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        TMLog.println(Log.DEBUG, "TMApi", response.code() + " " + request.url());
        return response;
    }
}
