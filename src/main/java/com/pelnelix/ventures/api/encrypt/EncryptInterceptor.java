package com.pelnelix.ventures.api.encrypt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Marks each request with whether its body is sent encrypted; this build sends bodies as they are,
 * so it only passes the request on with the header that says so.
 */
public class EncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("encrypt", "0").build());
    }
}
