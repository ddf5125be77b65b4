/*
 * Retrofit interface mapping each request to a path in TMAppUrlConfig. Every call returns an
 * Observable of the raw ResponseBody, leaving parsing to the subscriber.
 */
package com.pelnelix.ventures.zshnmlayhk.server.apiserver;

import com.pelnelix.ventures.zshnmlayhk.server.config.TMAppUrlConfig;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TMAppApiServer {
    @GET(TMAppUrlConfig.GET_START_CONFIG)
    Observable<ResponseBody> getStartConfig();

    /**
     * The client type is sent as the query parameter "id", e.g. GET …/getStartConfig?id=3.
     */
    @GET(TMAppUrlConfig.GET_START_CONFIG)
    Observable<ResponseBody> getStartConfig(@Query("id") int client_type);

    /**
     * The request body is posted as given; callers build it from their data string.
     */
    @POST(TMAppUrlConfig.GET_CONFIG)
    Observable<ResponseBody> getConfig(@Body RequestBody body);

    /**
     * 获取更新
     */
    @GET(TMAppUrlConfig.CHECK_UPDATE_CLIENT)
    Observable<ResponseBody> checkUpdateClient(@Query("version") int version, @Query("client_type") String clientType);
}
