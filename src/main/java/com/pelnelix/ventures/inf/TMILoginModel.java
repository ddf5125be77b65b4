package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;

public interface TMILoginModel {
    //登录
    void login(String body, TMUserCallback<TMUser> callback);

    //获取验证码
    void getValidateCode(String body, TMValidateCodeCallback<TMValidateCode> callback);

    //第三方登录
    void loginThird(String body, TMUserCallback<TMUser> callback);
}
