/*
 * Issues the member-account requests that carry a stored token header. getInstance keeps one
 * shared instance but rebuilds the static TMApiManager on every call, reading the saved token into
 * a token header at that moment. getInstance must therefore run before any request method, and
 * again after the token changes. Each request method creates a TMUserAcAPIService from the current
 * manager and builds the call from its arguments. It then hands that call to tmApiManager.call
 * with an RxSubscriber that holds a path string and the caller's callback.
 */
package com.pelnelix.ventures.usercenter.server.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.apiserver.TMUserAcAPIService;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMLoginedUserAjaxModelImpl implements TMLoginedUserAjaxModel {

    /**
     * Static, so every holder of instance uses whichever manager the latest getInstance call
     * built. It stays null until the first getInstance call, so any request method called before
     * then throws a NullPointerException at tmApiManager.create.
     */
    static TMApiManager tmApiManager;

    /**
     * Created lazily once and never replaced; only tmApiManager changes between getInstance calls.
     */
    static TMLoginedUserAjaxModelImpl instance;

    /**
     * Builds a manager without EncryptInterceptor, unlike the two-argument overload. The header
     * map is new on each call, so it carries only the token, alongside the TMEncryptBean header
     * added later.
     */
    public static TMLoginedUserAjaxModelImpl getInstance(Context mContext) {
        Map<String, String> header = new HashMap<>();
        // The token is read once here; a token saved later is not sent until getInstance runs
        // again.
        header.put("token", TMSharedPUtil.getTMToken(mContext));
        if (instance == null) {
            instance = new TMLoginedUserAjaxModelImpl();
        }
        // Rebuilt on every call even when instance already exists, so callers that obtained
        // instance earlier switch to this manager too.
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addCache(false)
                .addHeader(header)
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * Writes the token into the caller's own map, replacing any token entry it held, and a null
     * map throws a NullPointerException before anything is built. The map is then sent as headers,
     * and this overload adds EncryptInterceptor ahead of LogInterceptor.
     */
    public static TMLoginedUserAjaxModelImpl getInstance(Context mContext, Map<String, String> header) {
        header.put("token", TMSharedPUtil.getTMToken(mContext));
        if (instance == null) {
            instance = new TMLoginedUserAjaxModelImpl();
        }
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addHeader(header)
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * 绑定登录信息
     *
     * @param params
     * @param callback
     */
    @Override
    public void bindOtherLoginInfo(String params, RxStringCallback callback) {
        // Each request method makes a fresh service from whatever manager is current at call time,
        // so a getInstance call in between changes the headers and interceptors used.
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        // This path string is not passed to the service call; it goes only to RxSubscriber
        // together with the callback.
        String method = "/Member/login/bindOtherLoginInfo";
        // params is turned into the request body by Utils.createJson, the same route every String
        // params method here uses.
        tmApiManager.call(tmApiService.bindOtherLoginInfo(Utils.createJson(params)),
                new RxSubscriber<>(method, callback));
    }

    /**
     * 解绑登录信息
     *
     * @param params
     * @param callback
     */
    @Override
    public void cancelBindInfo(String params, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/Login/cancelBindInfo";
        tmApiManager.call(tmApiService.cancelBindInfo(Utils.createJson(params)),
                new RxSubscriber<>(method, callback));
    }

    /**
     * 添加意见建议
     *
     * @param params
     * @param callback
     */
    @Override
    public void addOpinionInfo(String params, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/Memberopinion/addOpinionInfo.html";
        tmApiManager.call(tmApiService.addOpinionInfo(Utils.createJson(params)),
                new RxSubscriber<>(method, callback));
    }

    /**
     * @param is_my        我的点赞列表
     * @param limit        每页显示条数
     * @param callback
     */
    @Override
    public void getStarList(int is_my, String token, int page, int limit, RxStringCallback callback) {
        // token travels as an explicit argument in addition to the token header set in
        // getInstance. page and limit go through unchanged with no range check.
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/Memberstar/getStarList.html";
        tmApiManager.call(tmApiService.getStarList(is_my, token, page, limit), new RxSubscriber<>(method, callback));
    }

    @Override
    public void getFootprintList(int is_my, String token, int page, int limit, int source, RxStringCallback callback) {
        // Same paging arguments as getStarList, with source forwarded as an extra argument.
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/Memberfootprint/getFootprintList.html";
        tmApiManager.call(tmApiService.getFootprintList(is_my, token, page, limit, source), new RxSubscriber<>(method, callback));
    }

    /**
     * 更换手机号
     * @param callback
     */
    @Override
    public void changeMobile(String params, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/member/changeMobile";
        tmApiManager.call(tmApiService.changeMobile(  Utils.createJson(params)), new RxSubscriber<>(method, callback));
    }


    /**
     * 获取隐私政策文章内容
     *
     * @param callback
     */
    @Override
    public void getPrivacyArticle(RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/Article/getPrivacyArticle.html";
        // Takes no arguments, so the request depends only on the headers and interceptors of the
        // manager built by the last getInstance.
        tmApiManager.call(tmApiService.getPrivacyArticle(), new RxSubscriber<>(method, callback));
    }

    @Override
    public void messageList(int pageno, int limit, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "member/membermessagepush/messageList";
        // pageno and limit are passed straight through; zero or negative values are not rejected
        // here.
        tmApiManager.call(tmApiService.messageList(pageno, limit), new RxSubscriber<>(method, callback));
    }

    /**
     * 关于我们文章内容
     *
     * @param callback
     */
    @Override
    public void getAboutUsArticle(RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/Member/Article/getAboutUsArticle.html";
        tmApiManager.call(tmApiService.getAboutUsArticle(), new RxSubscriber<>(method, callback));
    }

    /**
     * 个人信息首页
     *
     * @param id
     * @param callback
     */
    @Override
    public void getMemberInfoNew(String id, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/Member/getMemberInfo";
        // id is forwarded as a plain argument, not through Utils.createJson.
        tmApiManager.call(tmApiService.getMemberInfoNew(id), new RxSubscriber<>(method, callback));
    }

    /**
     * @Description:   签到界面签到与连续签到天数
     */
    @Override
    public void getMemberPointSign(String member_id, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/Member/getMemberPointSign";
        // Reads sign-in state with a plain member_id argument, whereas memberPointSign below sends
        // a JSON body built from params.
        tmApiManager.call(tmApiService.getMemberPointSign(member_id),
                new RxSubscriber<>(method, callback));
    }

    /**
     * @Description:   签到接口
     */
    @Override
    public void memberPointSign(String params, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/Member/memberPointSign";
        tmApiManager.call(tmApiService.memberPointSign(Utils.createJson(params)),
                new RxSubscriber<>(method, callback));
    }

    /**
     * 获取用户足迹和收藏数量
     * @param id
     * @param callback
     */
    @Override
    public void getStarAndFoot(String id, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/memberstar/countStarAndFootprint.html";
        // Calls the service method getStarAndFootprint, whose name differs from this method's.
        tmApiManager.call(tmApiService.getStarAndFootprint(id), new RxSubscriber<>(method, callback));
    }

    @Override
    public void deleteStarList(String params, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/Memberstar/deleteStar";
        tmApiManager.call(tmApiService.deleteStarList(Utils.createJson(params)), new RxSubscriber<>(method, callback));
    }

    @Override
    public void deleteHistory(String id, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/Memberfootprint/deleteFootprint";
        // The id string is passed through Utils.createJson like the params strings elsewhere, not
        // sent as a plain argument.
        tmApiManager.call(tmApiService.deleteHistory(Utils.createJson(id)), new RxSubscriber<>(method, callback));
    }

    @Override
    public void clearHistory(String data, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/Memberfootprint/clearFootprint";
        // clearHistory and clearCollection share this shape and differ only in path and service
        // method.
        tmApiManager.call(tmApiService.clearHistory(Utils.createJson(data)), new RxSubscriber<>(method, callback));
    }

    @Override
    public void clearCollection(String data, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/Memberstar/clearStar";
        tmApiManager.call(tmApiService.clearCollection(Utils.createJson(data)), new RxSubscriber<>(method, callback));
    }

    @Override
    public void getAddressList(int id, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/member/getShippingaddresslist";
        // The int id is forwarded unchanged as an argument.
        tmApiManager.call(tmApiService.getAddressList(id), new RxSubscriber<>(method, callback));
    }

    /**
     * 添加收货地址
     * @param userAddressBean
     * @param callback
     */
    @Override
    public void addAddress(UserAddressList.UserAddressBean userAddressBean, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/member/addEditaddress";
        // Sends each bean field as a separate argument with no id, which is what separates it from
        // editAddress on the same path. A null bean throws a NullPointerException here before any
        // request is made.
        tmApiManager.call(tmApiService.addAddress(
                userAddressBean.getReal_name(),
                userAddressBean.getMobile(),
                userAddressBean.getCountry(),
                userAddressBean.getProvince(),
                userAddressBean.getCity(),
                userAddressBean.getDistrict(),
                userAddressBean.getDetails(),
                userAddressBean.getIs_default()),
                new RxSubscriber<>(method, callback));
    }

    /**
     * 编辑收货地址
     * @param userAddressBean
     * @param callback
     */
    @Override
    public void editAddress(UserAddressList.UserAddressBean userAddressBean, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        // Same path as addAddress; the leading getId() argument is the only difference in the
        // call.
        String method = "/member/member/addEditaddress";
        tmApiManager.call(tmApiService.editAddress(
                userAddressBean.getId(),
                userAddressBean.getReal_name(),
                userAddressBean.getMobile(),
                userAddressBean.getCountry(),
                userAddressBean.getProvince(),
                userAddressBean.getCity(),
                userAddressBean.getDistrict(),
                userAddressBean.getDetails(),
                userAddressBean.getIs_default()),
                new RxSubscriber<>(method, callback));
    }

    /**
     * 删除收货地址
     * @param id
     * @param callback
     */
    @Override
    public void deleteAddress(String id, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/member/addressStatus";
        // The second argument is always the fixed value 0; the caller supplies only the id.
        tmApiManager.call(tmApiService.deleteAddress(id, 0), new RxSubscriber<>(method, callback));
    }

    @Override
    public void uploadFile(File filePath, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/api/Upload/imgUpload";
        // The media type is always image/jpg, whatever the file holds. OkHttp reads the file when
        // the body is written, so the file must still exist at that point.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpg"), filePath);
        // The form field is named file and the sent file name comes from the File, e.g.
        // /sdcard/a.jpg is sent as a.jpg.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", filePath.getName(), photoRequestBody);//这个是后台需要的key值
        tmApiManager.call(tmApiService.uploadFile(photo), new RxSubscriber<>(method, callback));
    }

    /**
     * 申请
     * @param real_name
     * @param card_no
     * @param front_pic
     * @param reserve_pic
     * @param callback
     */
    @Override
    public void putAuth(String real_name, String card_no, String front_pic, String reserve_pic, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/member/putCertificationdata";
        // The four strings go through unchanged as separate arguments; front_pic and reserve_pic
        // are plain strings here, not uploaded files.
        tmApiManager.call(tmApiService.putAuth(
                real_name, card_no, front_pic, reserve_pic)
                ,new RxSubscriber<>(method, callback));
    }

    @Override
    public void updatePassword(String params, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/Member/updatePass";
        tmApiManager.call(tmApiService.updatePassword(
                Utils.createJson(params)), new RxSubscriber<>(method, callback));
    }

    @Override
    public void bindMobile(String loginType, RxStringCallback callback) {
        TMUserAcAPIService tmApiService = tmApiManager.create(TMUserAcAPIService.class);
        String method = "/member/member/bindMobile";
        // loginType is passed through Utils.createJson as the body, the same route params strings
        // take elsewhere.
        tmApiManager.call(tmApiService.bindMobile(
                Utils.createJson(loginType)),
                new RxSubscriber<>(method, callback));
    }

}
