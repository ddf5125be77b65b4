/*
 * Retrofit endpoints for login: requesting a verification code, logging in, and logging in through
 * a third party, each posting a prebuilt body and emitting the raw response.
 */
package com.pelnelix.ventures.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * login接口
 */
public interface TMLoginAPIService {

    @POST("member/member/sendMsg")
    Observable<ResponseBody> getValidateCode(@Body RequestBody body);

    @POST("member/login/memberLogin")
    Observable<ResponseBody> login(@Body RequestBody body);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path.
     */
    @POST("/member/login/anotherLogin/")
    Observable<ResponseBody> loginThird(@Body RequestBody body);

}
