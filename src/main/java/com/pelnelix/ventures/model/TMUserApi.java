/*
 * Sends member-account requests to the server, carrying the stored login token as a header. These
 * cover profile update, password check and change, head picture and code check. getInstance
 * creates the singleton only once, but it rebuilds the shared static TMApiManager on every call
 * and reads the token from shared preferences. It must run before any request method, and each
 * request uses the manager from the latest call. Each method creates TMUserAPIService from that
 * manager, converts the string body with Utils.createJson, and pairs the call with an RxSubscriber
 * that holds the route and the caller's callback.
 */
package com.pelnelix.ventures.model;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.service.TMUserAPIService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMUserApi {

    static Context mContext;
    static TMApiManager tmApiManager;
    static TMUserApi instance;


    public static TMUserApi getInstance(Context context) {
        mContext = context.getApplicationContext();
        Map header = new HashMap<>();
        // The token is read from the passed context before the singleton check. It comes from
        // TMSharedPUtil, which TMLogin.login fills on success, so calling getInstance after a
        // login makes later requests carry the new token.
        header.put("token", TMSharedPUtil.getTMToken(context));
        if (instance == null) {
            instance = new TMUserApi();
        }
        // rebuilt on every call so the current token header is used
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addCache(false)
                .addHeader(header)
                .build();

        return instance;
    }


    /**
     * 更新会员信息
     */
    public void updateMember(String body, RxResultCallback<TMResponse> callback) {
        // The service is created per request from the current manager, so it uses the header set
        // by the latest getInstance.
        TMUserAPIService service = tmApiManager.create(TMUserAPIService.class);
        String route = "member/member/updateMember";
        tmApiManager.call(service.updateMember(Utils.createJson(body)),
                new RxSubscriber<TMResponse>(route, callback));
    }

    /**
     * 用户验证接口
     */
    public void checkPass(String body, RxResultCallback<TMResponse> callback) {
        TMUserAPIService service = tmApiManager.create(TMUserAPIService.class);
        String route = "member/member/checkPass";
        tmApiManager.call(service.checkPass(Utils.createJson(body)),
                new RxSubscriber<TMResponse>(route, callback));
    }

    /**
     * 更新头像
     */
    public void changeHeadPic(String body, RxResultCallback<TMResponse> callback) {
        TMUserAPIService service = tmApiManager.create(TMUserAPIService.class);
        String route = "member/member/changeHeadPic";
        tmApiManager.call(service.changeHeadPic(Utils.createJson(body)),
                new RxSubscriber<TMResponse>(route, callback));
    }

    /**
     * 修改密码校验验证码
     */
    public void checkCode(String body, RxResultCallback<TMResponse> callback) {
        TMUserAPIService service = tmApiManager.create(TMUserAPIService.class);
        String route = "member/member/checkCode";
        tmApiManager.call(service.checkCode(Utils.createJson(body)),
                new RxSubscriber<TMResponse>(route, callback));
    }

    /**
     * 修改密码接口
     */
    public void updatePassword(String body, RxResultCallback<TMResponse> callback) {
        TMUserAPIService service = tmApiManager.create(TMUserAPIService.class);
        String route = "member/member/updatePass";
        // The route ends in updatePass, not updatePassword; RxSubscriber receives the route
        // string, not the method name.
        tmApiManager.call(service.updatePassword(Utils.createJson(body)),
                new RxSubscriber<TMResponse>(route, callback));
    }

}
