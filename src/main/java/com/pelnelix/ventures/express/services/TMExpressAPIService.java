/*
 * Retrofit declaration of two GET endpoints relative to the client's base URL; each map entry is
 * sent as a query parameter and the raw response body is emitted unparsed.
 */
package com.pelnelix.ventures.express.services;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TMExpressAPIService {

    //快递公司
    @GET("showapi_expressList")
    Observable<ResponseBody> getExpressCompany(@QueryMap Map<String, String> params);

    //获取物流信息
    @GET("showapi_expInfo")
    Observable<ResponseBody> getExpressInfo(@QueryMap Map<String, String> params);
}
