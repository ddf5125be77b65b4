/*
 * Serves as a single entry point for configuration, login and member requests by implementing the
 * three model interfaces. Each call is forwarded to the matching implementation singleton:
 * TMIConfigModelImpl, TMILoginModelImpl or TMIUserModelImpl. getInstance stores the application
 * context in a static field that every forwarded call passes along, so it must be called before
 * any request. Most methods build a fresh TMEncryptBean per call and hand its encrypt header to
 * the implementation's getInstance. loginThird, getMessage, readMessage, deleteMessage,
 * deleteHistory and deleteComment use the overload without a header, and getConfig passes only the
 * context.
 */
package com.pelnelix.ventures.model;

import android.content.Context;

import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.inf.TMIConfigModel;
import com.pelnelix.ventures.inf.TMILoginModel;
import com.pelnelix.ventures.inf.TMIUserModel;
import com.pelnelix.ventures.inf.impl.TMIConfigModelImpl;
import com.pelnelix.ventures.inf.impl.TMILoginModelImpl;
import com.pelnelix.ventures.inf.impl.TMIUserModelImpl;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import io.reactivex.annotations.NonNull;

import java.util.LinkedHashMap;

public class TMModelManager implements TMIConfigModel, TMILoginModel,TMIUserModel {
    static Context mContext;
    static TMModelManager instance;

    public static TMModelManager getInstance(Context context) {
        // The context is reassigned on every call, even after the singleton exists. The instance
        // has no fields of its own, so this static context is the only state the methods share.
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new TMModelManager();
        }
        return instance;
    }

    @Override
    public void getConfig(String body, RxStringCallback callback) {
        // Only the body and callback are forwarded; no encrypt header is produced for
        // configuration requests.
        TMIConfigModelImpl.getInstance(mContext).getConfig(body, callback);
    }

    @Override
    public void login(String body, TMUserCallback<TMUser> callBack) {
        // A new bean is made for each request, so a header is taken from a fresh bean every time
        // and none is cached in this class.
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMILoginModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).login(body, callBack);
    }

    @Override
    public void getValidateCode(String body, @NonNull TMValidateCodeCallback<TMValidateCode> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        // The callback is marked non-null and forwarded unchanged to the login implementation,
        // with the same header path as login.
        TMILoginModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).getValidateCode(body, callback);
    }

    /**
     * 第三方登陆
     */
    @Override
    public void loginThird(String body, TMUserCallback<TMUser> callback) {
        // This call goes through the context-only getInstance overload, so unlike login no encrypt
        // header is supplied.
        TMILoginModelImpl.getInstance(mContext).loginThird(body,callback);
    }


    /**
     * 更新会员信息
     */
    @Override
    public void updateMember(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        // The implementation instance is fetched through getInstance on every call with the newly
        // taken header, as it is for the other member-profile writes.
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).updateMember(body,callback);
    }

    /**
     * 用户验证接口
     */
    @Override
    public void checkPass(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).checkPass(body,callback);
    }

    /**
     * 更新头像
     */
    @Override
    public void changeHeadPic(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).changeHeadPic(body,callback);
    }

    /**
     * 修改密码校验验证码
     */
    @Override
    public void checkCode(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).checkCode(body,callback);
    }

    /**
     * 修改密码
     */
    @Override
    public void updatePassword(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).updatePassword(body,callback);
    }

    /**
     * 获取系统消息信息列表
     */
    @Override
    public void getMessage(LinkedHashMap<String, Object> body, RxResultCallback<TMResponse> callback) {
        // The body here is a LinkedHashMap instead of a JSON string, as it is for getCollection,
        // getHistory and getComment; the map keeps its entries in insertion order.
        TMIUserModelImpl.getInstance(mContext).getMessage(body,callback);
    }

    /**
     * 消息已读接口
     */
    @Override
    public void readMessage(String body, RxResultCallback<TMResponse> callback) {
        // Reading and deleting messages, like getMessage, use the no-header overload.
        TMIUserModelImpl.getInstance(mContext).readMessage(body,callback);
    }

    /**
     * 消息删除接口
     */
    @Override
    public void deleteMessage(String body, RxResultCallback<TMResponse> callback) {
        TMIUserModelImpl.getInstance(mContext).deleteMessage(body,callback);
    }

    /**
     * 添加收藏
     */
    @Override
    public void addCollection(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).addCollection(body,callback);
    }

    /**
     * 删除收藏
     */
    @Override
    public void deleteCollection(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).deleteCollection(body,callback);
    }

    /**
     * 获取收藏
     */
    @Override
    public void getCollection(LinkedHashMap<String, Object> body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).getCollection(body,callback);
    }

    /**
     * 添加浏览历史
     */
    @Override
    public void addHistory(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).addHistory(body,callback);
    }

    /**
     * 删除浏览历史
     */
    @Override
    public void deleteHistory(String body, RxResultCallback<TMResponse> callback) {
        // Deleting history uses the no-header overload, while adding and fetching history pass the
        // header.
        TMIUserModelImpl.getInstance(mContext).deleteHistory(body,callback);
    }

    /**
     * 获取浏览历史
     */
    @Override
    public void getHistory(LinkedHashMap<String, Object> body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).getHistory(body,callback);
    }

    /**
     * 添加评论
     */
    @Override
    public void addComment(String body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).addComment(body,callback);
    }

    /**
     * 删除评论
     */
    @Override
    public void deleteComment(String body, RxResultCallback<TMResponse> callback) {
        // This is the only comment call without the header; addComment and getComment both pass
        // one.
        TMIUserModelImpl.getInstance(mContext).deleteComment(body,callback);
    }

    /**
     * 获取评论
     */
    @Override
    public void getComment(LinkedHashMap<String, Object> body, RxResultCallback<TMResponse> callback) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, encryptBean.getEncryptHeader()).getComment(body,callback);
    }
}
