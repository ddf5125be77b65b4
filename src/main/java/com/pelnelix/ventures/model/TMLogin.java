/*
 * Sends login and verification-code requests to the member service through one lazily built
 * TMApiManager. On a successful login it saves the returned user and token to shared preferences
 * before passing the result on. getInstance must run first: it stores the application context and,
 * only on its first call, creates both the singleton and the manager, so every later request
 * reuses that manager with no token header. String bodies are converted by Utils.createJson, and
 * each call is paired with an RxSubscriber that carries the route and a callback.
 */
package com.pelnelix.ventures.model;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.service.TMLoginAPIService;

import io.reactivex.annotations.NonNull;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMLogin {

    static Context mContext;
    static TMApiManager tmApiManager;
    static TMLogin instance;


    public static TMLogin getInstance(Context context) {
        // The application context is kept in this static field and is reassigned on every call,
        // even when the singleton already exists.
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new TMLogin();
            tmApiManager = new TMApiManager.Builder(mContext)
                    .baseUrl(TMServerConfig.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addInterceptor(new LogInterceptor())
                    .addCache(false)
                    .build();

        }

        return instance;
    }

    public void login(String body, TMUserCallback<TMUser> callBack) {
        TMLoginAPIService service = tmApiManager.create(TMLoginAPIService.class);
        // This route string is handed to RxSubscriber together with the wrapping callback for this
        // request.
        String route = "member/login/memberLogin";//路由
        tmApiManager.call(service.login(Utils.createJson(body)),
                new RxSubscriber<TMUser>(route, new TMUserCallback<TMUser>() {
                    @Override
                    public void onError(Object o, Throwable throwable) {
                        // The caller's callback is optional here; errors and cancels are dropped
                        // when it is null.
                        if (callBack != null){
                            callBack.onError(o,throwable);
                        }
                    }

                    @Override
                    public void onCancel(Object o, Throwable throwable) {
                        if (callBack != null){
                            callBack.onCancel(o,throwable);
                        }
                    }

                    @Override
                    public void onNext(Object route, int code, String message, TMUser user) {
                        // The user and token are saved before the caller is notified, so code run
                        // from the caller's onNext can read them back. For example, a following
                        // TMUserApi.getInstance picks up this token for its header.
                        TMSharedPUtil.saveTMUser(mContext, user);
                        TMSharedPUtil.saveTMToken(mContext, user.getToken());

                        if (callBack != null){
                            callBack.onNext(route, code,message,user);
                        }
                    }
                }));
    }

    /**
     * 获取验证码
     */
    public void getValidateCode(String body, @NonNull TMValidateCodeCallback<TMValidateCode> callback) {
        TMLoginAPIService service = tmApiManager.create(TMLoginAPIService.class);
        String route = "member/member/sendMsg";
        // Unlike login, nothing is persisted here; the caller's callback is passed straight to
        // RxSubscriber with no wrapper.
        tmApiManager.call(service.getValidateCode(Utils.createJson(body)),
                new RxSubscriber<TMValidateCode>(route,callback));
    }
}
