/*
 * Retrofit endpoints for the member's own data: code and password checks, profile and avatar
 * updates, favourites, viewing history, comments and push messages. Writes post a prebuilt request
 * body, list reads are GETs whose query string comes from a map, and every call emits the raw
 * response body for the caller to parse.
 */
package com.pelnelix.ventures.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * user接口
 */
public interface TMUserAPIService {

    /**
     * Paths without a leading slash resolve under the base URL's path; those from addCollection
     * onward start with a slash and resolve from the host root, so both reach the same place only
     * when the base URL has no path.
     */
    @POST("member/member/checkCode")
    Observable<ResponseBody> checkCode(@Body RequestBody body);

    @POST("member/member/updatePass")
    Observable<ResponseBody> updatePassword(@Body RequestBody body);

    @POST("member/member/checkPass")
    Observable<ResponseBody> checkPass(@Body RequestBody body);

    @POST("member/member/updateMember")
    Observable<ResponseBody> updateMember(@Body RequestBody body);

    @POST("member/member/changeHeadPic")
    Observable<ResponseBody> changeHeadPic(@Body RequestBody body);

    @POST("/member/Memberstar/addStar/")
    Observable<ResponseBody> addCollection(@Body RequestBody body);

    @POST("/member/Memberstar/deleteStar/")
    Observable<ResponseBody> deleteCollection(@Body RequestBody body);

    /**
     * Each map entry is sent as a query parameter, using the string form of its value.
     */
    @GET("/member/Memberstar/getStarList/")
    Observable<ResponseBody> getCollection(@QueryMap Map<String, Object> params);


    @POST("/member/Memberhistory/addHistory/")
    Observable<ResponseBody> addHistory(@Body RequestBody body);

    @GET("/member/Memberhistory/getHistoryList/")
    Observable<ResponseBody> getHistory(@QueryMap Map<String, Object> params);

    @POST("/member/Memberhistory/deleteHistory/")
    Observable<ResponseBody> deleteHistory(@Body RequestBody body);

    @POST("/member/Membercomment/addComment/")
    Observable<ResponseBody> addComment(@Body RequestBody body);

    @POST("/member/Membercomment/deleteComment/")
    Observable<ResponseBody> deleteComment(@Body RequestBody body);

    @GET("/member/Membercomment/getCommentList/")
    Observable<ResponseBody> getComment(@QueryMap Map<String, Object> params);


    /**
     * The push message list, delete and read endpoints sit under the api prefix rather than
     * member.
     */
    @GET("/api/Jpush/getPushList/")
    Observable<ResponseBody> getMessage(@QueryMap Map<String, Object> params);

    @POST("/api/Jpush/deletePush/")
    Observable<ResponseBody> deleteMessage(@Body RequestBody body);

    @POST("/api/Jpush/readPush/")
    Observable<ResponseBody> readMessage(@Body RequestBody body);


}
