/*
 * Sends login and verification-code requests through a shared TMApiManager, and stores the
 * returned user on the device. Callers first get the singleton from one of the getInstance
 * overloads, which set the static context and API manager that each request method reads. Each
 * request makes a TMLoginAPIService from the current manager, passes the string parameter through
 * Utils.createJson, and hands the call to the manager with an RxSubscriber tagged by an
 * endpoint-like string. For the two login calls, a wrapping callback saves the TMUser to shared
 * preferences before it forwards success to the caller.
 */
package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.inf.TMILoginModel;
import com.pelnelix.ventures.service.TMLoginAPIService;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import io.reactivex.annotations.NonNull;

import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TMILoginModelImpl implements TMILoginModel {

    /**
     * Shared by the singleton and read at each request, so requests use whichever manager was
     * built last.
     */
    static TMApiManager tmApiManager;
    /**
     * Holds the application context rather than the caller's Activity, so keeping it in a static
     * field does not hold a screen in memory; onNext uses it to save the user.
     */
    static Context mContext;
    static TMILoginModelImpl instance;

    /**
     * Builds the plain manager, with logging only and no headers, encryption or SSL factory, and
     * only when the instance is first created. If getInstance(Context, Map) ran earlier, its
     * manager is kept and this overload only refreshes mContext. Example: getInstance(ctx, h)
     * followed by getInstance(ctx) leaves the header-and-encryption manager in place.
     */
    public static TMILoginModelImpl getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new TMILoginModelImpl();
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


    /**
     * Rebuilds the manager on every call, even when the instance already exists, and so replaces
     * the one every later request uses. It adds the caller's header map, the TMEncryptBean header,
     * an EncryptInterceptor and the SSLHelper socket factory. The encrypted header is fetched at
     * build time, so getting a new one needs another call here.
     */
    public static TMILoginModelImpl getInstance(Context context, Map<String, String> header) {
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new TMILoginModelImpl();
        }
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addHeader(header)
                .addCache(false)
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new LogInterceptor())
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext))
                .build();

        return instance;
    }

    @Override
    public void login(String param, TMUserCallback<TMUser> callback) {
        // A new service proxy per call takes the manager current at that moment, so a rebuild
        // between calls applies to the next request.
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        // Wraps the caller's callback so the logged-in user is persisted first
        TMUserCallback<TMUser> callbackImpl = new TMUserCallback<TMUser>() {
            @Override
            public void onError(Object tag, Throwable e) {
                if (null != callback) {
                    callback.onError(tag, e);
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                if (null != callback) {
                    callback.onCancel(tag, e);
                }
            }

            @Override
            public void onNext(Object tag, int code, String msg, TMUser data) {
                // The user is saved before forwarding, and even when callback is null, so the
                // caller's onNext can already read it from shared preferences.
                TMSharedPUtil.saveTMUser(mContext, data);
                if (null != callback) {
                    callback.onNext(tag, code, msg, data);
                }
            }
        };
        // Callbacks receive this string as their tag argument, which lets one callback tell
        // requests apart.
        tmApiManager.call(tmLoginAPIService.login(Utils.createJson(param)),
                new RxSubscriber<>("member/login/memberLogin", callbackImpl));
    }

    @Override
    public void getValidateCode(String param, @NonNull TMValidateCodeCallback<TMValidateCode> callback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);
        tmApiManager.call(tmLoginAPIService.getValidateCode(Utils.createJson(param)),
                new RxSubscriber<>("member/member/sendMsg", callback));
    }

    @Override
    public void loginThird(String param, TMUserCallback<TMUser> callback) {
        TMLoginAPIService tmLoginAPIService = tmApiManager.create(TMLoginAPIService.class);

        // Wraps the caller's callback so the logged-in user is persisted first
        TMUserCallback<TMUser> callbackImpl = new TMUserCallback<TMUser>() {
            @Override
            public void onError(Object tag, Throwable e) {
                if (null != callback) {
                    callback.onError(tag, e);
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                if (null != callback) {
                    callback.onCancel(tag, e);
                }
            }

            @Override
            public void onNext(Object tag, int code, String msg, TMUser data) {
                // This is the same saving step as in login, so a third-party login replaces the
                // stored user in the same way.
                TMSharedPUtil.saveTMUser(mContext, data);
                if (null != callback) {
                    callback.onNext(tag, code, msg, data);
                }
            }
        };
        tmApiManager.call(tmLoginAPIService.loginThird(Utils.createJson(param)),
                new RxSubscriber<>("/member/login/anotherLogin/", callbackImpl));
    }
}
