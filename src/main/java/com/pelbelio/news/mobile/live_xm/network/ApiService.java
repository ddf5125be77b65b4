package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.live_xm.pojo.AdResult;
import com.pelbelio.news.mobile.live_xm.pojo.AddLiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.AddVideoCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.ApiRes;
import com.pelbelio.news.mobile.live_xm.pojo.AppConfig;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.DeletePraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.GetXJConfig;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveFeature;
import com.pelbelio.news.mobile.live_xm.pojo.LiveLikeResult;
import com.pelbelio.news.mobile.live_xm.pojo.LiveOnOffRep;
import com.pelbelio.news.mobile.live_xm.pojo.LiveStarResult;
import com.pelbelio.news.mobile.live_xm.pojo.PicLivePage;
import com.pelbelio.news.mobile.live_xm.pojo.PraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.TPageResult;
import com.pelbelio.news.mobile.live_xm.pojo.TResult;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.pojo.VideoDetailRes;
import com.pelbelio.news.mobile.live_xm.pojo.VideoListRes;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 获取栏目列表
     */
    @GET("fcvideo/Plate/plateList")
    Observable<ApiRes<List<VideoCategory>>> getCategory(
            @Query("status") int state, @Query("version") int versionPf
    );

    /**
     * 获取视频首页
     */
    @GET("fcvideo/Api/getIndexList")
    Observable<VideoPlateResult> getVideoFirstList(
            @Query("plate_id") int plate_id,
            @Query("member_id") Integer member_id,
            @Query("state") int state
    );

    /**
     * 获取视频更多
     */
    @GET("fcvideo/Video/videoList")
    Observable<VideoListRes> getVideoMoreList(
            @Query("plate_id") int plate_id,
            @Query("index") int index,
            @Query("page_size") int pageSize,
            @Query("member_id") Integer member_id,
            @Query("state") int state
    );

    /**
     * 获取视频详情
     */
    @GET("fcvideo/video/videoInfo")
    Observable<VideoDetailRes> getVideoDetail(
            @Header("token") String token,
            @Query("video_id") int videoId,
            @Query("member_id") Integer memberId
    );

    /**
     * 获取点赞接口
     *
     * @param videoId    视频 ID
     * @param memberId   用户 ID
     * @param nativeFlag 标记是APP 点赞还是微信 点赞 0微信，1APP
     * @param src        APP 标记
     * @param paramStr   1、JSON格式，手机号 mobile 2、用户ID member_id
     * @return PraiseResult
     */
    @FormUrlEncoded
    @POST("fcvideo/Videostar/addStar")
    Observable<PraiseResult> addStar(
            @Field("video_id") int videoId,
            @Field("member_id") int memberId,
            @Field("native") boolean nativeFlag,
            @Field("src") String src,
            @Field("paramStr") String paramStr
    );

    /**
     * 删除点赞接口
     *
     * @param videoId  视频 ID
     * @param memberId 用户 ID
     */
    @FormUrlEncoded
    @POST("fcvideo/Videostar/deleteStar")
    Observable<DeletePraiseResult> deleteStar(
            @Field("video_id") int videoId,
            @Field("member_id") int memberId
    );


    /**
     * 视频评论
     *
     * @param videoId        视频id,
     * @param memberId       会员id,
     * @param pid            父评论id,
     * @param comment_content 评论内容
     * @return AddVideoCommentRes
     *
     */
    @FormUrlEncoded
    @POST("fcvideo/Comment/addComment")
    Observable<AddVideoCommentRes> addVideoComment(
            @Header("token") String token,
            @Field("video_id") int videoId,
            @Field("member_id") int memberId,
            @Field("pid") String pid,
            @Field("comment_content") String comment_content
    );

    /**
     * 直播详情
     */
    @GET("videoa01/Api/livenewsdetail")
    Observable<LiveDetailsRes> getLiveDetails(
            @Query("news_id") int newId,
            @Query("login_member_id") Integer memberId,
            @Query("member_code") String member_code
    );

    /**
     * 视频播放次数
     *
     * @param videoId    视频id
     * @return BaseResult
     */
    @FormUrlEncoded
    @POST("fcvideo/Video/incNum")
    Observable<BaseResult> incVideoNum(
            @Header("token") String token,
            @Field("member_id") int memberId,
            @Field("video_id") int videoId,
            @Field("words") String words
    );

    /**
     * 关注数
     *
     * @param member_id 用户id
     * @param matrix_id 公众号id
     */
    @GET("/fcmatrix/api/followMatrix")
    Observable<BaseResult> followMatrix(
            @Query("matrix_id") int matrix_id,
            @Query("member_id") int member_id
    );

    /**
     * 取消关注
     *
     * @param member_id 用户id
     * @param matrix_id 公众号id
     */
    @GET("/fcmatrix/api/cancelFollowMatrix")
    Observable<BaseResult> cancelFollowMatrix(
            @Query("matrix_id") int matrix_id,
            @Query("member_id") int member_id
    );


    /**
     * 直播点赞数
     *
     * @param news_id   直播id,
     * @param member_id 用户id
     */
    @FormUrlEncoded
    @POST("videoa01/Newslike/newsLike")
    Observable<LiveLikeResult> likeLive(
            @Field("news_id") int news_id,
            @Field("member_id") int member_id
    );

    /**
     * 直播评论列表
     *
     * @param news_id 直播id
     * @param page      开始页
     * @param pageSize  条数
     */
    @GET("videoa01/Api/getAllLiveComments")
    Observable<LiveCommentRes> getCommentList(
            @Query("news_id") int news_id,
            @Query("page") int page,
            @Query("page_size") int pageSize,
            @Query("login_member_id") Integer login_member_id,
            @Query("status") int status
    );

    /**
     * 直播评论
     *
     * @param news_id 直播id,
     * @param member_id 用户id,
     * @param content 评论内容
     * @param username 用户昵称
     * @param avatar 用户头像
     * @return AddLiveCommentRes
     *
     */
    @FormUrlEncoded
    @POST("videoa01/Api/addLiveComment")
    Observable<AddLiveCommentRes> addLiveComment(
            @Header("token") String token,
            @Field("news_id") int news_id,
            @Field("member_id") int member_id,
            @Field("content") String content,
            @Field("username") String username,
            @Field("avatar") String avatar
    );


    /**
     * 直播评论点赞
     *
     * @param news_id 直播id,
     * @param member_id 用户id,
     * @param is_native 1,
     * @param src 1,
     */
    @FormUrlEncoded
    @POST("videoa01/Newsstar/newsStar")
    Observable<LiveStarResult> starLive(
            @Field("news_id") int news_id,
            @Field("member_id") int member_id,
            @Field("native") int is_native,
            @Field("src") String src,
            @Field("paramStr") String paramStr
    );

    /**
     * 视频图文直播
     *
     * @param news_id   视频id
     * @param page      开始页
     * @param page_size 条数
     */
    @GET("videoa01/api/getLiveImageTextList")
    Observable<TResult<PicLivePage>> getLiveImageTextList(
            @Query("news_id") int news_id,
            @Query("page_size") int page_size,
            @Query("page") int page
    );



    /**
     * 获取广告
     */
    @GET("fcvideo/Api/getAd")
    Observable<AdResult> getAd(
            @Query("plate_name") String plate_name
    );

    /**
     * 开启关闭直播间
     *
     * @param user_id 用户id
     * @param live_id    直播间id
     * @param status 1开播；2关播
     */
    @FormUrlEncoded
    @POST("videoa01/api/liveonoff")
    Observable<LiveOnOffRep> openOffLive(
            @Field("user_id") int user_id,
            @Field("live_id") int live_id,
            @Field("status") int status
    );

    /**
     * 控制台配置信息
     */
    @GET("fcvideo/Appconfig/getConf")
    Observable<TResult<AppConfig>> getAppConfig(@Query("config_id") int config_id);

    /**
     *  退出直播间
     *
     * @param news_id 直播id
     * @param member_code 直播间用户code
     */
    @GET("videoa01/Api/quitLiveNews")
    Observable<BaseResult> quitLive(
            @Query("news_id") int news_id,
            @Query("member_code") String member_code
    );

    /**
     *  统计跳转
     *
     * @param url 统计地址
     * @param source 来源
     * @param string tracker tables
     * @param info 内容
     * @param mobile_id device_id
     * @param mobile mac
     */
    @FormUrlEncoded
    @POST
    Observable<Object> tongji(@Url String url, @Field("a") String source,
                              @Field("b") String string, @Field("c") String info,
                              @Field("d") String mobile_id, @Field("e") String mobile);


    /**
     * 获取西建配置信息
     */
    @GET("http://203.0.113.10:8085/public/index.php/fccommon/xianjian/getConfig")
    Observable<GetXJConfig> getXjConfig();

    /**
     *  获取直播列表
     *
     *  @param channelId       频道id
     *  @param page            页数
     *  @param login_member_id 用户id
     */
    @GET("videoa01/api/livenews")
    Observable<BaseRep<List<LiveDetailsRes>>> getLiveList(
            @Query("channel_id") String channelId,
            @Query("page") int page,
            @Query("login_member_id") Integer login_member_id
    );

    /**
     *  获取直播特性介绍
     *
     *  @param news_id 直播id
     *  @param page      页数
     *  @param page_size 每页数量
     */
    @GET("videoa01/Api/getLiveFeatureList")
    Observable<TPageResult<LiveFeature>> getLiveFeatureList(
            @Query("news_id") int news_id,
            @Query("page_size") int page_size,
            @Query("page") int page
    );

    /**
     * 足迹埋点
     *
     *  @param article_id article_id,
     *  @param member_id member_id,
     *  @param title title,
     *  @param intro intro,
     *  @param pic pic,
     *  @param app_id app_id,
     *  @param native_type native,
     *  @param paramStr paramStr
     *  @param article_type 3视频 / 4课程 / 2 新闻 / 10 专题
     */
    @FormUrlEncoded
    @POST("fccommon/Memberfootprint/addfootprint")
    Observable<BaseResult> addFootprint(@Field("article_id") int article_id, @Field("member_id") int member_id, @Field("title") String title, @Field("intro") String intro, @Field("pic") String pic, @Field("app_id") String app_id, @Field("native") int native_type, @Field("paramStr") String paramStr, @Field("article_type") Integer article_type);


    /**
     * 积分增加埋点
     *
     *  @param token 凭证
     *  @param memberId 会员id
     *  @param source 单元id
     *  @param fromCom 栏目id
     *  @param module_type 模块类型 视频模块传值为2
     */
    @FormUrlEncoded
    @POST("/fcpublic/Memberpoint/addPoint")
    Observable<BaseResult> addPoint(@Header("token") String token,
                                    @Field("member_id") int memberId, @Field("article") int source,
                                    @Field("from_component") String fromCom, @Field("type") int module_type);


}
