/*
 * Declares the backend HTTP endpoints as a Retrofit interface. They cover plate and index lists,
 * article details, comments and replies, likes, stars, footprints, points, view counts, app and
 * service config, a personalised feed and a stats post. Callers get an implementation from
 * NetManager.getInstance().createApi(ApiService.class). Each method returns an RxJava Observable,
 * and no request is sent until it is subscribed. Response bodies pass through
 * SGsonResponseBodyConverter, which turns a JSON code of 500 into a DataException before Gson maps
 * the body to the declared type. Most endpoints come in pairs: a plain one and a Theme one that
 * share parameters but use different path prefixes.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.CommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.GetXJConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetailsRes;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationRes;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityPostBean;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.TResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 个性化推荐
     */
    @POST
    Observable<List<PersonalityBean>> getPersonality(@Url String url, @Query(value = "requestID") String requestID, @Query(value = "sceneID") String sceenID, @Query(value = "userID") String userID, @Body PersonalityPostBean bean);

    /**
     * 统计
     */
    @FormUrlEncoded
    @POST
    Observable<Object> tongji(@Url String tjUrl, @Field("a") String a, @Field("b") String b, @Field("c") String c, @Field("d") String d, @Field("e") String e);

    /**
     * 获取首页数据
     */
    @GET("fcinformation/Api/getIndexList")
    Observable<Plates> getIndexList(@Query("plate_id") int plate_id, @Query("member_id") int member_id);

    /**
     * Records a footprint as a form-encoded POST. The server sees the annotation strings, not the
     * Java names: memberId goes out as member_id, description as intro, path as pic, appid as
     * app_id and nativeNews as native. The Java parameters can be renamed freely, but the
     * annotation values must match what the server expects.
     */
    @FormUrlEncoded
    @POST("fccommon/Memberfootprint/addfootprint")
    Observable<BaseResult> addFootprint(@Field("article_id") int article_id, @Field("member_id") int memberId, @Field("title") String title, @Field("intro") String description, @Field("pic") String path, @Field("app_id") String appid, @Field("native") int nativeNews, @Field("paramStr") String paramStr, @Field("article_type") int article_type);

    /**
     * 获取分类
     */
    @GET("fcinformation/Plate/v2plateList?status=1")
    Observable<PCategory> getCategory();

    /**
     * 检查区划码的接口
     *
     * @param plate_id       栏目的id
     * @param authorize_code 区划码
     * @return 返回ture表示存在
     */
    @FormUrlEncoded
    @POST("fcinformation/Api/checkAuthorizeCode")
    Observable<BaseResult> checkAuthorizeCode(@Field(value = "plate_id") int plate_id, @Field(value = "authorize_code") String authorize_code);


    /**
     * 获取资讯详情数据
     */
    @GET("fcinformation/Information/informationInfo")
    Observable<InformationDetailsRes> getInfoDetails(@Query("information_id") int information_id, @Query("member_id") Integer member_id);

    /**
     * 获取专题资讯详情数据
     */
    @GET("fcinformation/Themeinformation/informationInfo")
    Observable<InformationDetailsRes> getThemeInfoDetails(@Query("information_id") int information_id, @Query("member_id") Integer member_id);

    //获取评论列表
    @GET("fcinformation/Comment/commentList")
    Observable<CommentRes> getCommentList(@Query("information_id") int information_id,
                                          @Query("login_member_id") int login_member_id,
                                          @Query("index") int index,
                                          @Query("page_size") int page_size,
                                          @Query("status") int status);

    //资讯评论点赞
    @FormUrlEncoded
    @POST("fcinformation/Comment/addLike")
    Observable<BaseResult> addLike(@Header("token") String token,
                                   @Field("comment_id") int comment_id,
                                   @Field("member_id") int member_id);

    //取消资讯评论点赞
    @FormUrlEncoded
    @POST("fcinformation/Comment/deleteLike")
    Observable<BaseResult> deleteLike(@Field("comment_id") int comment_id,
                                      @Field("member_id") int member_id);

    //关注
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/addStar")
    Observable<BaseResult> addStar(@Field("information_id") int information_id,
                                   @Field("member_id") int member_id,
                                   @Field("native") boolean native_,
                                   @Field("src") String src,
                                   @Field("paramStr") String paramStr,
                                   @Field("type")int type);

    //取消关注
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/deleteStar")
    Observable<BaseResult> deleteStar(@Field("information_id") int information_id,
                                      @Field("member_id") int member_id);


    //获取评论列表
    @GET("fcinformation/Comment/commentDetail")
    Observable<CommentRes> getSubCommentList(@Query("comment_id") int comment_id,
                                             @Query("login_member_id") int login_member_id,
                                             @Query("index") int index,
                                             @Query("page_size") int page_size,
                                             @Query("status") int status);

    //获取评论列表
    @GET("fcinformation/Themecomment/commentList")
    Observable<CommentRes> getThemeCommentList(@Query("information_id") int information_id,
                                               @Query("login_member_id") int login_member_id,
                                               @Query("index") int index,
                                               @Query("page_size") int page_size,
                                               @Query("status") int status);

    //获取评论列表
    @GET("fcinformation/Themecomment/commentDetail")
    Observable<CommentRes> getThemeSubCommentList(@Query("comment_id") int comment_id,
                                                  @Query("login_member_id") int login_member_id,
                                                  @Query("index") int index,
                                                  @Query("page_size") int page_size,
                                                  @Query("status") int status);

    //发表评论
    @FormUrlEncoded
    @POST("fcinformation/Comment/addComment")
    Observable<AddCommentRes> sendComment(@Header("token") String token,
                                          @Field("information_id") int information_id,
                                          @Field("member_id") int member_id,
                                          @Field("comment_content") String comment_content,
                                          @Field("pid") Integer pid);





    //发表专题资讯评论
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/addComment")
    Observable<AddCommentRes> sendThemeComment(@Header("token") String token,
                                               @Field("information_id") int information_id,
                                               @Field("member_id") int member_id,
                                               @Field("comment_content") String comment_content,
                                               @Field("pid") Integer pid);


    //资讯点赞
    @FormUrlEncoded
    @POST("fcinformation/Informationlike/addLike")
    Observable<BaseResult> addInformationLike(@Header("token") String token,
                                              @Field("information_id") int information_id,
                                              @Field("member_id") int member_id);

    //取消资讯点赞
    @FormUrlEncoded
    @POST("fcinformation/Informationlike/deleteLike")
    Observable<BaseResult> deleteInformationLike(@Field("information_id") int information_id,
                                                 @Field("member_id") int member_id);

    //专题资讯点赞
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationlike/addLike")
    Observable<BaseResult> addThemeInformationLike(@Header("token") String token,
                                                   @Field("information_id") int information_id,
                                                   @Field("member_id") int member_id);

    //取消专题资讯点赞
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationlike/deleteLike")
    Observable<BaseResult> deleteThemeInformationLike(@Field("information_id") int information_id,
                                                     @Field("member_id") int member_id);





    //关注
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/addStar")
    Observable<BaseResult> addThemeStar(@Field("information_id") int information_id,
                                   @Field("member_id") int member_id,
                                   @Field("native") String native_,
                                   @Field("src") String src,
                                   @Field("paramStr") String paramStr,
                                   @Field("type")int type);

    //取消关注
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/deleteStar")
    Observable<BaseResult> deleteThemeinStar(@Field("information_id") int information_id,
                                      @Field("member_id") int member_id);

    //获取信息列表
    @FormUrlEncoded
    @POST("fcinformation/Information/informationListFront")
    Observable<InformationRes> getInformationList(@Field("plate_id") Integer plate_id,
                                                  @Field("index") int index,
                                                  @Field("member_id") int member_id,
                                                  @Field("page_size") int page_size,
                                                  @Field("state") int state,
                                                  @Field("key") String key);

    //专题评论点赞
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/addLike")
    Observable<BaseResult> addThemeLike(@Header("token") String token,
                                        @Field("comment_id") int comment_id,
                                        @Field("member_id") int member_id);

    //取消专题评论点赞
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/deleteLike")
    Observable<BaseResult> deleteThemeLike(@Field("comment_id") int comment_id,
                                           @Field("member_id") int member_id);


    /**
     * 仙剑配置接口
     */
    @GET("http://203.0.113.10:8085/public/index.php/fccommon/xianjian/getConfig")
    Observable<GetXJConfig> getXjConfig();

    /*添加积分*/
    @FormUrlEncoded
    @POST("/fcpublic/Memberpoint/addPoint")
    Observable<BaseResult> addPoint(@Header("token") String access_token, @Field("member_id") int member_id, @Field("article") int id, @Field("from_component") String from_component, @Field("type") int type);

    /*获取配置*/
    @GET("fcinformation/AppConfig/getConf")
    Observable<TResult<AppConfig>> getAppConfig(@Query("config_id") int configId);

    /**
     * 增加关注量
     */
    @FormUrlEncoded
    @POST("fcinformation/Information/incNum")
    Observable<BaseResult> incInformationNum(@Header("token") String access_token, @Field("member_id") int member_id, @Field("information_id") int id, @Field("words") String words);

    /**
     * 专题资讯增加关注量
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformation/incNum")
    Observable<BaseResult> incThemeInInformationNum(@Header("token") String access_token, @Field("member_id") int member_id, @Field("information_id") int id, @Field("words") String words);

    /**
     * 服务信息
     */
    @GET("fcfind/Service/serviceInfo")
    Observable<TResult<ServiceInfo>> serviceInfo(@Query("service_id") int service_id);
}
