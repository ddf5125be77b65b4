package com.pelnelix.ventures.usercenter.config;

/**
 * 会员中心常量
 */
public class TMUCConstant {

    /**
     * 注册来源（channel_sources），"Default" 表示未填写邀请码
     */
    public static final String CANNEL_SROUCE = "Default";

    /**
     * 登录方式（member/login/memberLogin 的 state）
     */
    public static class LoginType {
        public static final int TYPE_LOGIN_BY_PASSWORD = 1;
        public static final int TYPE_LOGIN_BY_VALIDATE_CODE = 2;
    }

    /**
     * 短信验证码用途（member/member/sendMsg 的 state）
     */
    public static class ValidateCodeType {
        public static final int TYPE_LOGIN = 1;
        public static final int TYPE_FORGET_PASSWORD = 2;
        public static final int TYPE_MODIFY_PASSWORD = 3;
        public static final int TYPE_VALIDATE_ORIGINAL_MOBILE = 4;
        public static final int TYPE_VALIDATE_NEW_MOBILE = 5;
    }

    /**
     * 页面参数
     */
    public static class BundleParam {
        //是否显示返回按钮
        public static final String SHOW_BACK_BUTTON = "show_back_button";
    }
}
