/*
 * Sends the signed-in member's profile, password, message, collection, history and comment
 * requests through a shared TMApiManager. Both getInstance overloads rebuild the static manager on
 * every call and put the token then stored by TMSharedPUtil into the request headers, so the token
 * sent changes only after getInstance is called again. Each request method makes a
 * TMUserAPIService from that manager at call time, passes its parameter, and hands the call to the
 * manager with an RxSubscriber tagged by an endpoint-like string. String parameters go through
 * Utils.createJson, while the list queries pass a LinkedHashMap unchanged.
 */
package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.inf.TMIUserModel;
import com.pelnelix.ventures.service.TMUserAPIService;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMIUserModelImpl implements TMIUserModel {

    /**
     * Static and shared by every holder of the singleton; each getInstance call replaces it, so
     * the latest call's headers and interceptors apply to every later request.
     */
    static TMApiManager tmApiManager;
    static Context mContext;
    static TMIUserModelImpl instance;

    /**
     * Reads the token and then rebuilds the manager on every call. The manager gets logging, the
     * token header, the TMEncryptBean header and the SSLHelper socket factory, but no
     * EncryptInterceptor. Example: after login saves a new token, calling this makes later
     * requests carry that token.
     */
    public static TMIUserModelImpl getInstance(Context context) {
        mContext = context.getApplicationContext();
        // A raw Map holding only the token entry, built fresh on each call.
        Map header = new HashMap<>();
        header.put("token", TMSharedPUtil.getTMToken(context));
        if (instance == null) {
            instance = new TMIUserModelImpl();
        }
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addCache(false)
                .addHeader(header)
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext))
                .build();

        return instance;
    }

    /**
     * Writes the token into the caller's map, so any existing token key is overwritten and the
     * caller's map is changed too. The map must be mutable, because an unmodifiable map throws
     * UnsupportedOperationException on put. Unlike the single-argument overload, this one also
     * adds an EncryptInterceptor.
     */
    public static TMIUserModelImpl getInstance(Context context, Map<String, String> header) {
        mContext = context.getApplicationContext();
        header.put("token", TMSharedPUtil.getTMToken(context));
        if (instance == null) {
            instance = new TMIUserModelImpl();
        }
        // The manager is rebuilt even when the instance exists, so an earlier single-argument
        // setup is replaced for all callers.
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addHeader(header)
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new LogInterceptor())
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext))
                .build();
        return instance;
    }

    @Override
    public void updateMember(String param, RxResultCallback<TMResponse> callback) {
        // A proxy made per request means a getInstance rebuild between calls, such as after a
        // token change, applies to the next request.
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.updateMember(Utils.createJson(param)),
                new RxSubscriber<>("member/member/updateMember", callback));
    }

    @Override
    public void checkPass(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.checkPass(Utils.createJson(param)),
                new RxSubscriber<>("member/member/checkPass", callback));
    }

    @Override
    public void changeHeadPic(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.changeHeadPic(Utils.createJson(param)),
                new RxSubscriber<>("member/member/changeHeadPic", callback));
    }

    @Override
    public void checkCode(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.checkCode(Utils.createJson(param)),
                new RxSubscriber<>("member/member/checkCode", callback));
    }

    @Override
    public void updatePassword(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.updatePassword(Utils.createJson(param)),
                new RxSubscriber<>("member/member/updatePass", callback));
    }

    @Override
    public void getMessage(LinkedHashMap<String, Object> param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.getMessage(param),
                new RxSubscriber<>("/api/Jpush/getPushList/", callback));
    }

    @Override
    public void readMessage(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        // Read, delete and list calls for messages share the /api/Jpush/ tag prefix, so a callback
        // can group them by that prefix.
        tmApiManager.call(tmUserAPIService.readMessage(Utils.createJson(param)),
                new RxSubscriber<>("/api/Jpush/readPush/", callback));
    }

    @Override
    public void deleteMessage(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.deleteMessage(Utils.createJson(param)),
                new RxSubscriber<>("/api/Jpush/deletePush/", callback));
    }

    @Override
    public void addCollection(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        // Collections, history and comments each come as an add, delete and list trio, and each
        // trio shares one tag prefix.
        tmApiManager.call(tmUserAPIService.addCollection(Utils.createJson(param)),
                new RxSubscriber<>("/member/Memberstar/addStar/", callback));
    }

    @Override
    public void deleteCollection(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.deleteCollection(Utils.createJson(param)),
                new RxSubscriber<>("/member/Memberstar/deleteStar/", callback));
    }

    @Override
    public void getCollection(LinkedHashMap<String, Object> param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        // Like getMessage, this list query takes the ordered map rather than a JSON string.
        tmApiManager.call(tmUserAPIService.getCollection(param),
                new RxSubscriber<>("/member/Memberstar/getStarList/", callback));
    }

    @Override
    public void addHistory(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.addHistory(Utils.createJson(param)),
                new RxSubscriber<>("/member/Memberhistory/addHistory/", callback));
    }

    @Override
    public void deleteHistory(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.deleteHistory(Utils.createJson(param)),
                new RxSubscriber<>("/member/Memberhistory/deleteHistory/", callback));
    }

    @Override
    public void getHistory(LinkedHashMap<String, Object> param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        // The history list also passes its map unchanged, so paging or filter keys must already be
        // in param.
        tmApiManager.call(tmUserAPIService.getHistory(param),
                new RxSubscriber<>("/member/Memberhistory/getHistoryList/", callback));
    }

    @Override
    public void addComment(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.addComment(Utils.createJson(param)),
                new RxSubscriber<>("/member/Membercomment/addComment/", callback));
    }

    @Override
    public void deleteComment(String param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(tmUserAPIService.deleteComment(Utils.createJson(param)),
                new RxSubscriber<>("/member/Membercomment/deleteComment/", callback));
    }

    @Override
    public void getComment(LinkedHashMap<String, Object> param, RxResultCallback<TMResponse> callback) {
        TMUserAPIService tmUserAPIService = tmApiManager.create(TMUserAPIService.class);
        // The last list query; like every method here it reads the static tmApiManager directly,
        // so getInstance must have run first.
        tmApiManager.call(tmUserAPIService.getComment(param),
                new RxSubscriber<>("/member/Membercomment/getCommentList/", callback));
    }
}
