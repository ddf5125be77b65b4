package com.pelnelix.ventures.usercenter.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;

/**
 * 用户相关 ajax 无需登录获取的资料
 */
public interface TMUserAjaxModel {

    /**
     * 获取广告列表接口
     *
     * @param rxStringCallback 回调
     */
    void getAdvList(RxStringCallback rxStringCallback);

    /**
     * 首页背景
     *
     * @param callback RxJava 回调
     */
    void getBackground(RxStringCallback callback);

    /**
     * 获取免责声明内容
     *
     * @param callback RxJava回调类
     */
    void getReliefArticle(RxStringCallback callback);

    /**
     * 请求第三方登录
     *
     * @param param    传入参数转化为json字符串 @{{@link com.pelnelix.ventures.usercenter.server.bean.ThirdLoginRequestBean}}
     * @param callback Rx接口回调
     */
    void thirdLogin(String param, RxStringCallback callback);
}
