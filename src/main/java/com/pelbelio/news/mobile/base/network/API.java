package com.pelbelio.news.mobile.base.network;

import android.net.Uri;
import android.text.TextUtils;

import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

/**
 * 集中整理 Web APIs
 */
public final class API {
    //接口 host，部分可能没有这接口，根据具体情况改
    public static final String API_HOST = "http://news-api.example/";

    public static final String PUBLIC_PATH = "/";

    //接口后缀
    public static final String PUT_SUFFIX = "?_method=PUT";


    //region passport/profile: 用户资料 Profile
    //完善信息API
    public static final String UPDATE_PROFILE = "passport/profile";
    //endregion

    //region passport: fallen 下线 & refresh 刷新授权
    //下线API
    public static final String TOKEN_FALLEN = "passport/logout";
    //刷新授权API
    public static final String TOKEN_REFRESH = "passport/token/refresh";
    //endregion

    //region passport: auth 登录授权
    public static final String TOKEN_AUTH = "passport/connect/codoon";
    //endregion
    public static final String GET_MATRIX_LIST = "index.php";



    /**
     * 返回 Web APIs 的根目录，供 Debug 等使用。
     */
    public static Uri getUri() {
        return Uri.parse(globalBaseAPI());
    }

    public static String globalBaseAPI() {
        String url = null;
        try {
            url = TMSharedPUtil.getTMBaseConfig(BaseKit.getApplication()).getDomain();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = API_HOST;
        }
        return url;
    }
}
