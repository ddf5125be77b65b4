/*
 * Declares the Retrofit endpoints for member account features: profile and points, avatar upload,
 * favourites and browsing history, account bindings, articles, messages and shipping addresses.
 * Each method returns an Observable of the raw ResponseBody, so parsing is left to callers. GET
 * methods send their arguments as query parameters. The POST methods other than the upload take a
 * prebuilt RequestBody, which Retrofit sends as given without running a converter.
 */
package com.pelnelix.ventures.usercenter.server.apiserver;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface TMUserAcAPIService {

    @GET("/member/Member/getMemberInfo")
    Observable<ResponseBody> getMemberInfoNew(@Query("member_code") String member_code);

    @GET("/member/Member/getMemberPointSign")
    Observable<ResponseBody> getMemberPointSign(@Query("member_code") String member_code);

    /**
     * Unlike getMemberPointSign, which sends member_code as a query parameter, this POST expects
     * the caller to build the whole request body.
     */
    @POST("/member/Member/memberPointSign")
    Observable<ResponseBody> memberPointSign(@Body RequestBody requestBody);

    @Multipart()
    @POST("/api/Upload/imgUpload")
    Observable<ResponseBody> uploadFile(@Part MultipartBody.Part file);

    @GET("/member/memberstar/countStarAndFootprint.html")
    Observable<ResponseBody> getStarAndFootprint(@Query("member_code") String member_code);

    @GET("/Member/Article/getAboutUsArticle.html")
    Observable<ResponseBody> getAboutUsArticle();

    @GET("/Member/Article/getPrivacyArticle.html")
    Observable<ResponseBody> getPrivacyArticle();

    @POST("/Member/Memberopinion/addOpinionInfo.html")
    Observable<ResponseBody> addOpinionInfo(@Body RequestBody body);

    @POST("/Member/member/changeMobile")
    Observable<ResponseBody> changeMobile(@Body RequestBody requestBody);

    @POST("/member/member/bindMobile")
    Observable<ResponseBody> bindMobile(@Body RequestBody requestBody);

    @POST("/Member/login/bindOtherLoginInfo")
    Observable<ResponseBody> bindOtherLoginInfo(@Body RequestBody body);

    @POST("/Member/Login/cancelBindInfo")
    Observable<ResponseBody> cancelBindInfo(@Body RequestBody body);

    @GET("/system/system/getBackGroupPic.html")
    Observable<ResponseBody> getBackGroupPic();

    /**
     * The get_time_list argument is sent under the query name type, while getFootprintList sends
     * the same kind of argument as get_time_list.
     */
    @GET("/Member/Memberstar/getStarList.html")
    Observable<ResponseBody> getStarList(@Query("index") int index,
                                         @Query("member_code") String member_code,
                                         @Query("page_size") int page_size,
                                         @Query("type") int get_time_list);

    @GET("/Member/Memberfootprint/getFootprintList.html")
    Observable<ResponseBody> getFootprintList(@Query("index") int index,
                                              @Query("member_code") String member_code,
                                              @Query("page_size") int page_size,
                                              @Query("get_time_list") int get_time_list,
                                              @Query("returnType") int returnType);

    @POST("/member/Memberstar/deleteStar")
    Observable<ResponseBody> deleteStarList(@Body RequestBody body);

    @POST("/member/Memberfootprint/deleteFootprint")
    Observable<ResponseBody> deleteHistory(@Body RequestBody body);

    @POST("/member/Member/updatePass")
    Observable<ResponseBody> updatePassword(@Body RequestBody body);

    @POST("/member/Memberstar/clearStar")
    Observable<ResponseBody> clearCollection(@Body RequestBody requestBody);

    @POST("/member/Memberfootprint/clearFootprint")
    Observable<ResponseBody> clearHistory(@Body RequestBody requestBody);

    @POST("/Member/login/anotherLoginV2")
    Observable<ResponseBody> thirdLogin(@Body RequestBody body);

    @GET("/Member/Article/getReliefArticle.html")
    Observable<ResponseBody> getReliefArticle();

    @GET("/member/adv/getAdvList.html")
    Observable<ResponseBody> getAdvList();

    /**
     * All four values travel in the query string of a GET request; any value that is null is left
     * out of the URL.
     */
    @GET("/member/member/putCertificationdata")
    Observable<ResponseBody> putAuth(@Query("member_real_name") String member_real_name, @Query("idcard_number") String idcard_number, @Query("pic_idcard_z") String pic_idcard_z, @Query("pic_idcard_f") String pic_idcard_f);

    /**
     * Without a leading slash this path resolves against the base URL's own path, whereas the
     * leading-slash paths here replace that path and keep only the host. With a base URL whose
     * path is /api/, this becomes /api/member/membermessagepush/messageList, while
     * /member/member/getShippingaddresslist stays as written.
     */
    @GET("member/membermessagepush/messageList")
    Observable<ResponseBody> messageList(@Query("page") int page, @Query("page_size") int page_size);

    @GET("/member/member/getShippingaddresslist")
    Observable<ResponseBody> getAddressList(@Query("member_id") int member_id);

    /**
     * Shares its path with editAddress; the only difference in the request is that this one sends
     * no id. is_default is an int, so it is always sent.
     */
    @GET("/member/member/addEditaddress")
    Observable<ResponseBody> addAddress(@Query("real_name") String real_name, @Query("mobile") String mobile, @Query("country") String country, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("details") String details, @Query("is_default") int default_status);

    @GET("/member/member/addEditaddress")
    Observable<ResponseBody> editAddress(@Query("id") String id, @Query("real_name") String real_name, @Query("mobile") String mobile, @Query("country") String country, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("details") String details, @Query("is_default") int default_status);

    /**
     * Status is an int, so every call sends a value for it alongside the id.
     */
    @GET("/member/member/addressStatus")
    Observable<ResponseBody> deleteAddress(@Query("id") String id, @Query("status") int status);


}
