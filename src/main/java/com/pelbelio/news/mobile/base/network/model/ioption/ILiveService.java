/*
 * Retrofit interface for live streams, text-image live news, live comments and favourites, plus
 * short videos with their comments, likes and favourites. Instances come from
 * ServiceFactory.provideClientApi, so every call also gets the interceptor's headers. Observable
 * methods send their request on subscription, while getCategoy returns a Call that runs only on
 * execute or enqueue and can be used once. Path segments differ in case, such as "Api" and "api",
 * so keep them exactly as written.
 */
package com.pelbelio.news.mobile.base.network.model.ioption;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.entity.LiveNews;
import com.pelbelio.news.mobile.base.rep.AddLiveCommentRep;
import com.pelbelio.news.mobile.base.rep.AddLiveStarRep;
import com.pelbelio.news.mobile.base.rep.AddLiveStarResult;
import com.pelbelio.news.mobile.base.rep.AddPraiseResult;
import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.CheckPraiseStarResult;
import com.pelbelio.news.mobile.base.rep.CommentRep;
import com.pelbelio.news.mobile.base.rep.HistoryListRep;
import com.pelbelio.news.mobile.base.rep.LiveCategoryResult;
import com.pelbelio.news.mobile.base.rep.LiveOnOffRep;
import com.pelbelio.news.mobile.base.rep.LiveRep;
import com.pelbelio.news.mobile.base.rep.LiveTypeRep;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.rep.VideoListCompleteResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ILiveService {
    /**
     * Each PartMap key becomes a part name, and RequestBody values are sent exactly as given.
     */
    @POST("videoa01/api/liveonoff")
    @Multipart
    Observable<LiveOnOffRep> openOffLive(@PartMap HashMap<String, RequestBody> params);

    @POST("videoa01/api/createlive")
    @Multipart
    Observable<LiveRep> createLive(@PartMap HashMap<String, RequestBody> params, @Part MultipartBody
            .Part file);

    @POST("videoa01/api/createQiniuLive")
    @Multipart
    Observable<LiveRep> createQiniuLive(@PartMap HashMap<String, RequestBody> params, @Part
    MultipartBody.Part file);

    @GET("videoa01/api/livecategory")
    Observable<LiveTypeRep> getLiveTypeList(@Query("channel_id") String channelId, @Query
            ("user_id") int userId);

    /**
     * Each map value is sent through toString as a query parameter, and Retrofit throws
     * IllegalArgumentException on a null key or value.
     */
    @GET("videoa01/api/livenews")
    Observable<BaseRep<List<Live>>> getLiveList(@QueryMap HashMap<String, Object> params);

    @GET("videoa01/api/getTextImageList")
    Observable<BaseRep<List<LiveNews>>> getTextImageList(@QueryMap HashMap<String, Object> params);

    @GET("videoa01/api/selflive")
    Observable<HistoryListRep> getHistoryList(@QueryMap HashMap<String, Object> params);

    /**
     * Values here are not RequestBody, so Retrofit passes them through the Jackson converter, and
     * a String "abc" is sent as the JSON literal "\"abc\"".
     */
    @Multipart
    @POST("videoa01/Api/addLiveComment")
    Observable<AddLiveCommentRep> addLiveComment(@PartMap HashMap<String, Object> params);

    @GET("videoa01/api/getAllLiveComments")
    Observable<CommentRep> getCommentList(@QueryMap HashMap<String, Object> params);

    /**
     * HeaderMap adds per-call headers on top of the interceptor's. A RequestBody is sent raw,
     * without Jackson, and a null header map throws.
     */
    @POST("videoa01/Newsstar/newsStar")
    Observable<AddLiveStarResult> starLive(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    /**
     * The trailing slash is part of the resolved path.
     */
    @POST("member/Memberstar/addStar/")
    Observable<AddLiveStarRep> addLiveStar(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    @POST("member/Memberstar/deleteStar")
    Observable<AddLiveStarRep> deleteLiveStar(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    @GET("fcvideo/Video/videoList")
    Observable<VideoListCompleteResult> getVideoList(@QueryMap HashMap<String, Object> params);

    /**
     * Retrofit passes the full generic type to Jackson, so the nested bean type decides how the
     * data field is parsed.
     */
    @GET("fcvideo/video/videoInfo")
    Observable<APIResult<VideoListCompleteResult.DataBean.ListBean>> getVideoDetail
            (@QueryMap HashMap<String, Object> params);

    @GET("fcvideo/Comment/getAllComment")
    Observable<APIResult<VideoCommentResult>> getAllComment(@QueryMap HashMap<String, Object>
                                                                    params);

    @GET("fcvideo/Comment/commentList")
    Observable<APIResult<VideoCommentResult>> getFirstVideoComment(@QueryMap HashMap<String,
            Object> params);

    @GET("fcvideo/Comment/commentDetail")
    Observable<APIResult<VideoCommentResult>> getSecondVideoComment(@QueryMap HashMap<String,
            Object> params);

    /**
     * Same endpoint as getCategoy, decoded into a typed result and returned as an Observable.
     */
    @GET("fcvideo/Plate/plateList")
    Observable<LiveCategoryResult> getLiveCategory();

    @GET("fcvideo/Plate/plateList")
    Call<JSONObject> getCategoy();

    @POST("fcvideo/Video/checkStatus")
    Observable<APIResult<CheckPraiseStarResult>> checkStatus(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    @POST("fcvideo/Videolike/addLike")
    Observable<AddPraiseResult> addVideoPraise(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    @POST("fcvideo/Comment/addComment")
    Observable<AddPraiseResult> addVideoComment(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    @POST("fcvideo/Videostar/addStar")
    Observable<AddPraiseResult> addVideoStar(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    /**
     * The delete, scan-count and comment-unlike calls below all decode into APIResult holding a
     * list of strings.
     */
    @POST("fcvideo/Videolike/deleteLike")
    Observable<APIResult<List<String>>> deleteVideoPraise(@HeaderMap Map<String, String>
                                                                  headers, @Body RequestBody params);

    @POST("fcvideo/Comment/deleteLike")
    Observable<APIResult<List<String>>> deleteCommentPraise(@HeaderMap Map<String, String>
                                                                    headers, @Body RequestBody
                                                                    params);

    @POST("fcvideo/Videostar/deleteStar")
    Observable<APIResult<List<String>>> deleteVideoStar(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    @POST("fcvideo/Video/incNum")
    Observable<APIResult<List<String>>> addScanNum(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    @POST("fcvideo/Comment/addLike")
    Observable<AddPraiseResult> addCommentPraise(@HeaderMap Map<String, String> headers, @Body
            RequestBody params);

    /**
     * The fixed non-ASCII query value is percent-encoded as UTF-8 when OkHttp resolves the URL.
     */
    @POST("fcvideo/Api/getAd?plate_name=广告")
    Observable<String> getAdvertisement();

}
