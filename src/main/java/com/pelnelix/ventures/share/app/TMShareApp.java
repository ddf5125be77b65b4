/*
 * Application class that reads the stored base configuration JSON at startup to initialise MobSDK
 * and configure sharing and third-party login. onAfterCreate takes the app key and secret from
 * sharesdk.Android, then initShareConfig walks thirdPlatform.Android, fills a settings map for
 * each platform object present, registers the Wechat, QQ and QZone maps with ShareSDK, and copies
 * SinaWeibo, Wechat and QQ ids into static LoginConstant fields; LoginActivity.initMessage runs
 * last. Email and short message sharing are registered every time. A missing top-level section, or
 * a missing key inside a present platform object, throws at startup.
 */
package com.pelnelix.ventures.share.app;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mob.MobSDK;
import com.pelnelix.ventures.app.TMApplication;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.share.login.LoginActivity;
import com.pelnelix.ventures.share.login.LoginConstant;

import java.util.HashMap;

public class TMShareApp extends TMApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

        // The config must nest sharesdk, then Android, then appkey and appsecret; Gson returns
        // null for a missing element, so an absent section fails on the next get with a
        // NullPointerException.
        String configString = TMSharedPUtil.getTMBaseConfigString(this);
        Gson gson = new Gson();
        JsonObject shareSdkObject = gson.fromJson(configString, JsonObject.class);
        JsonObject shareSdkObject2 = gson.fromJson(shareSdkObject.get("sharesdk"), JsonObject.class);
        JsonObject shareSdkAndroidObject = gson.fromJson(shareSdkObject2.get("Android"), JsonObject.class);

        // MobSDK is initialised before initShareConfig registers platforms, and
        // LoginActivity.initMessage runs only after LoginConstant has been filled.
        MobSDK.init(this, shareSdkAndroidObject.get("appkey").getAsString(), shareSdkAndroidObject.get("appsecret").getAsString());
        initShareConfig();
        LoginActivity.initMessage(this);
    }

    private void initShareConfig() {
        // Parses the same stored string again, this time reading thirdPlatform.Android, whose
        // children are keyed by platform name.
        String configString = TMSharedPUtil.getTMBaseConfigString(this);
        Gson gson = new Gson();
        JsonObject shareSdkObject = gson.fromJson(configString, JsonObject.class);
        JsonObject shareSdkObject2 = gson.fromJson(shareSdkObject.get("thirdPlatform"), JsonObject.class);
        JsonObject shareSdkAndroidObject = gson.fromJson(shareSdkObject2.get("Android"), JsonObject.class);


        // A missing platform key gives null from fromJson, so that platform is skipped; a present
        // one must carry every key read below or getAsString throws.
        JsonObject sinaWeiboObject = gson.fromJson(shareSdkAndroidObject.get("SinaWeibo"), JsonObject.class);
        if (sinaWeiboObject != null) {
            HashMap<String, Object> sinaWeiboConf = new HashMap<String, Object>();
            // Id and SortId are strings with the same per-platform number, here 1 for SinaWeibo.
            sinaWeiboConf.put("Id", "1");
            sinaWeiboConf.put("SortId", "1");
            sinaWeiboConf.put("AppKey", sinaWeiboObject.get("AppKey").getAsString());
            sinaWeiboConf.put("AppSecret", sinaWeiboObject.get("AppSecret").getAsString());
            sinaWeiboConf.put("RedirectUrl", sinaWeiboObject.get("RedirectUrl").getAsString());
            sinaWeiboConf.put("ShareByAppClient", "true");
            sinaWeiboConf.put("Enable", "true");

            // These static fields are set only when the platform is present and otherwise keep
            // whatever value they already had.
            LoginConstant.WB_APP_ID = sinaWeiboObject.get("AppKey").getAsString();
            LoginConstant.WB_APP_URL = sinaWeiboObject.get("RedirectUrl").getAsString();
        }


        // One Wechat entry configures three ShareSDK platforms, chat, moments and favourites, with
        // the same AppId and AppSecret; only chat also gets Path and UserName.
        JsonObject wechatObject = gson.fromJson(shareSdkAndroidObject.get("Wechat"), JsonObject.class);
        if (wechatObject != null) {
            HashMap<String, Object> wechatConf = new HashMap<String, Object>();
            wechatConf.put("Id", "4");
            wechatConf.put("SortId", "4");
            wechatConf.put("AppId", wechatObject.get("AppId").getAsString());
            wechatConf.put("AppSecret", wechatObject.get("AppSecret").getAsString());
            wechatConf.put("Path", wechatObject.get("Path").getAsString());
            wechatConf.put("UserName", wechatObject.get("UserName").getAsString());
            // Flags are passed as the strings "true" and "false", not as booleans.
            wechatConf.put("BypassApproval", "false");
            wechatConf.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatConf);

            HashMap<String, Object> wechatMomentsConf = new HashMap<String, Object>();
            wechatMomentsConf.put("Id", "5");
            wechatMomentsConf.put("SortId", "5");
            wechatMomentsConf.put("AppId", wechatObject.get("AppId").getAsString());
            wechatMomentsConf.put("AppSecret", wechatObject.get("AppSecret").getAsString());
            wechatMomentsConf.put("BypassApproval", "false");
            wechatMomentsConf.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wechatMomentsConf);

            HashMap<String, Object> wechatFavoriteConf = new HashMap<String, Object>();
            wechatFavoriteConf.put("Id", "6");
            wechatFavoriteConf.put("SortId", "6");
            wechatFavoriteConf.put("AppId", wechatObject.get("AppId").getAsString());
            wechatFavoriteConf.put("AppSecret", wechatObject.get("AppSecret").getAsString());
            wechatFavoriteConf.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, wechatFavoriteConf);

            LoginConstant.WX_APP_ID = wechatObject.get("AppId").getAsString();
            LoginConstant.WX_APP_SECRET = wechatObject.get("AppSecret").getAsString();
        }


        // QQ pairs AppId with AppKey instead of a secret, and only its AppId is copied to
        // LoginConstant.
        JsonObject qqObject = gson.fromJson(shareSdkAndroidObject.get("QQ"), JsonObject.class);
        if (qqObject != null) {
            HashMap<String, Object> qqConf = new HashMap<String, Object>();
            qqConf.put("Id", "7");
            qqConf.put("SortId", "7");
            qqConf.put("AppId", qqObject.get("AppId").getAsString());
            qqConf.put("AppKey", qqObject.get("AppKey").getAsString());
            qqConf.put("BypassApproval", "false");
            qqConf.put("ShareByAppClient", "true");
            qqConf.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QQ.NAME, qqConf);

            LoginConstant.QQ_APP_ID = qqObject.get("AppId").getAsString();
        }


        // QZone reads its own config entry, separate from QQ, and sets no login constants.
        JsonObject qZoneObject = gson.fromJson(shareSdkAndroidObject.get("QZone"), JsonObject.class);
        if (qZoneObject != null) {
            HashMap<String, Object> qzoneConf = new HashMap<String, Object>();
            qzoneConf.put("Id", "3");
            qzoneConf.put("SortId", "3");
            qzoneConf.put("AppId", qZoneObject.get("AppId").getAsString());
            qzoneConf.put("AppKey", qZoneObject.get("AppKey").getAsString());
            qzoneConf.put("BypassApproval", "false");
            qzoneConf.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QZone.NAME, qzoneConf);
        }


        // Email and short message sharing are registered unconditionally with only Id, SortId and
        // Enable, since they take no credentials from the config.
        HashMap<String, Object> emailConf = new HashMap<String, Object>();
        emailConf.put("Id", "13");
        emailConf.put("SortId", "13");
        emailConf.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Email.NAME, emailConf);

        HashMap<String, Object> shortMessageConf = new HashMap<String, Object>();
        shortMessageConf.put("Id", "14");
        shortMessageConf.put("SortId", "14");
        shortMessageConf.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(ShortMessage.NAME, shortMessageConf);
    }

}
