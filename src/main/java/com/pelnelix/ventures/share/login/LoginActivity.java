/*
 * Runs one QQ, WeChat or Weibo login, or one WeChat, QQ or Qzone share, chosen by the integer
 * "type" extra, then finishes itself once the outcome has been reported. A loading dialog covers
 * the screen while work is pending. Results go to a static LoginUtil.LoginListener as onComplete,
 * onCancel or onError, tagged with the platform code (1, 2 or 3) for logins and with the intent
 * type (11 to 14) for shares. The SDK objects and the WeChat login result are held in static
 * fields, so they outlive any one instance. WeChat login returns through setWxLoginMessage and is
 * picked up in onResume, QQ and Weibo through onActivityResult, and the profile fetches through
 * OkHttp callbacks.
 */
package com.pelnelix.ventures.share.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pelnelix.ventures.share.R;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.bean.TMTextShare;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each instance handles exactly one request: onCreate dispatches on the type extra, and every
 * terminal path calls finish().
 */
public class LoginActivity extends AppCompatActivity {

    //微信的api
    public static IWXAPI api;
    /**
     * Copied from the "type" extra in onCreate and reused later as the tag passed to the listener
     * for share results.
     */
    private int intentType;
    //QQ的api
    private static Tencent tencent;
    //微博的Handler
    private SsoHandler mSsoHandler;
    //微博授权的实体类
    private Oauth2AccessToken mAccessToken;

    /**
     * Shared by the WeChat token request; the profile and Weibo requests build their own clients.
     */
    private OkHttpClient client = new OkHttpClient();

    /**
     * Static, so initMessage runs once per process rather than once per activity launch.
     */
    private static boolean isInit = false;

    /**
     * One Glide target requesting a 100 by 100 thumbnail, reused by both WeChat link shares; the
     * callback set on it decides which message is sent.
     */
    private ImageLoadTarget target = new ImageLoadTarget(100,100);

    /**
     * Created in initDialog before any dispatch, so every branch starts with the loading dialog
     * showing.
     */
    private Dialog dialog;
    /**
     * Kept as fields so onActivityResult can hand the same listener objects back to the QQ SDK
     * that the login or share call was given.
     */
    private QQLoginListener qqLoginListener = new QQLoginListener();
    private QQShareListener qqShareListener = new QQShareListener();

    /**
     * Authorization code from the WeChat redirect; it is read only when wxLoginErrorCode is
     * ERR_OK.
     */
    private static String wxAccessCode = "";
    private static int wxLoginErrorCode = 0;

    /**
     * Set by setWxLoginMessage and cleared in onResume, so each WeChat login result is handled
     * once.
     */
    private static boolean isWxLoginFinish = false;

    /**
     * Static and shared by all instances; it must be set through setLoginListener before launch,
     * or results are dropped by the null checks.
     */
    private static LoginUtil.LoginListener listener;

    /**
     * Shows the dialog, makes sure the SDKs exist, then starts the flow for the requested type.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which falls to the default branch and finishes at once.
        intentType = getIntent().getIntExtra("type",0);
        initDialog();
        // The application context is passed so the SDK instances and the broadcast receiver are
        // not tied to this activity.
        if (!isInit){
            initMessage(getApplicationContext());
        }
        switch (intentType){
            case 1:
                goQqLogin();
                break;
            case 2:
                goWxLogin();
                break;
            case 3:
                goWeiboLogin();
                break;
            case 11:
                goWxShare();
                break;
            case 12:
                goWxLineShare();
                break;
            case 13:
                goQQShare();
                break;
            case 14:
                goQzoneShare();
                break;
            // Unknown type codes, for example 5 or 0, end the activity without calling the
            // listener.
            default:
                finish();
                break;
        }
    }

    /**
     * Completes WeChat login after the WeChat app hands control back and this activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isWxLoginFinish){
            // Cleared before the switch so a later resume, for example after returning from the
            // background, does not repeat the token exchange.
            isWxLoginFinish = false;
            switch (wxLoginErrorCode){
                // A user cancel and a general error are both reported as a cancel of platform 2.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_COMM:
                    if (null != listener){
                        listener.onCancel(2);
                    }
                    finish();
                    break;
                // On success the activity stays open until the token and profile requests finish.
                case BaseResp.ErrCode.ERR_OK:
                    getWxAccessToken(wxAccessCode);
                    break;
                // Any other WeChat error code is reported with an empty message.
                default:
                    if (null != listener){
                        listener.onError(2,"");
                    }
                    finish();
                    break;
            }
        }
    }

    /**
     * Dismissing here fires the dialog's dismiss listener, which calls finish() again while the
     * activity is already being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs before initDialog has set the field.
        if (null != dialog){
            dialog.dismiss();
        }
    }

    /**
     * Routes SDK activity results: Weibo first, then QQ, and only when a Tencent instance exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set only by goWeiboLogin, so non-Weibo flows skip this forward.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (null != tencent){
            // QQ login results go to qqLoginListener, which fetches the profile on success.
            if (requestCode == Constants.REQUEST_LOGIN){
                Tencent.onActivityResultData(requestCode,resultCode,data,qqLoginListener);
                // A cancelled result with no data is reported here as a login cancel, after the
                // result has been passed to the SDK.
                if (resultCode == RESULT_CANCELED && data == null){
                    if (null != listener){
                        listener.onCancel(1);
                    }
                    finish();
                }
            }else if (requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE){
                // For shares the cancel check runs before the result is forwarded to
                // qqShareListener.
                if (resultCode == RESULT_CANCELED && data == null){
                    if (null != listener){
                        listener.onCancel(intentType);
                    }
                    finish();
                }
                Tencent.onActivityResultData(requestCode,resultCode,data,qqShareListener);
            }
        }
    }

    /**
     * Creates the WeChat API, registers the app id, listens for the WeChat refresh broadcast to
     * register again, and creates the QQ SDK instance; synchronized so concurrent callers cannot
     * create them twice.
     */
    public static synchronized void initMessage(Context context){
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context,LoginConstant.WX_APP_ID,false);
        //将应用的appId注册到微信
        api.registerApp(LoginConstant.WX_APP_ID);
        //建议动态监听微信启动广播进行注册到微信
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(LoginConstant.WX_APP_ID);
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
        //创建Tencent调用qq登录
        tencent = Tencent.createInstance(LoginConstant.QQ_APP_ID, context);

        // Set last, after both SDK objects exist, since goWxLogin and goQqLogin use them without
        // null checks.
        isInit = true;
    }

    /**
     * Dismissing the dialog, for example with the back key, finishes the activity, so the user can
     * abandon a pending login or share.
     */
    private void initDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.view_login_loading);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Shown before any SDK call, so it stays on screen behind the external app until finish().
        dialog.show();
    }

    /**
     * Sends an authorization request to the WeChat app; the reply arrives later through
     * setWxLoginMessage and onResume.
     */
    private void goWxLogin() {
        if (!api.isWXAppInstalled()){
            Toast.makeText(this,"您的设备未安装微信客户端",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The scope "snsapi_userinfo" is what lets the later userinfo request return the nickname,
        // avatar and sex.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Exchanges the authorization code for an access token and openid, then fetches the profile
     * with getUserMessage.
     */
    private void getWxAccessToken(String code){
        String getAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + LoginConstant.WX_APP_ID
                + "&secret=" + LoginConstant.WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        Request request = new Request.Builder().url(getAccessTokenUrl).build();
        // enqueue runs the request asynchronously, and OkHttp delivers both callbacks on a
        // background thread rather than the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != listener){
                    listener.onError(2,e.getMessage());
                }
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text and parsed with fastjson; only access_token and openid
                // are taken.
                JSONObject jsonObject = JSONObject.parseObject(response.body().string());
                String access_token = jsonObject.getString("access_token");
                String open_id = jsonObject.getString("openid");
                getUserMessage(access_token, open_id);
            }
        });
    }

    /**
     * Fetches the WeChat profile and reports it as a map with the same keys the QQ and Weibo paths
     * use, plus openid.
     */
    private void getUserMessage(String access_token,String open_id) {
        String getUserMessageUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + open_id;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(getUserMessageUrl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != listener){
                    listener.onError(2,e.getMessage());
                }
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // uid comes from unionid, not openid; openid is stored separately under its own
                // key.
                JSONObject jsonObject = JSONObject.parseObject(response.body().string());
                HashMap<String,Object> userMessage = new HashMap<>();
                userMessage.put("type",2);
                userMessage.put("uid",jsonObject.getString("unionid"));
                userMessage.put("member_name",jsonObject.getString("nickname"));
                userMessage.put("head_pic",jsonObject.getString("headimgurl"));
                // sex is read with getInteger, so a missing field stores null rather than a
                // number.
                userMessage.put("sex",jsonObject.getInteger("sex"));
                userMessage.put("openid",jsonObject.getString("openid"));
                if (null != listener){
                    listener.onComplete(2, userMessage);
                }
                finish();
            }
        });
    }

    /**
     * Encodes a bitmap as PNG bytes for WeChat thumbnail data; a null bitmap returns null.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if (null == bmp){
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        // A failure while closing the byte stream is only printed; the bytes already copied are
        // still returned.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Starts QQ login with scope "all"; the result comes back through onActivityResult to
     * qqLoginListener.
     */
    private void goQqLogin() {
        if (tencent.isQQInstalled(this)){
            // tencent is set by initMessage, which onCreate runs before this method.
            tencent.login(this,"all", qqLoginListener);
        }else{
            Toast.makeText(this,"您的设备未安装QQ客户端",Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    /**************************微信分享*****************************/

    private void goWxShare(){
        // Every WeChat share first checks that the app is installed and finishes with a toast
        // otherwise.
        if (!api.isWXAppInstalled()){
            Toast.makeText(this,"您的设备未安装微信客户端",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        // share_type defaults to 1, so a missing extra is treated as a link share; 2 is text and 3
        // is a picture, each read from "share_param".
        int shareType = intent.getIntExtra("share_type", 1);
        switch (shareType){
            case 1:
                TMLinkShare linkShare = intent.getParcelableExtra("share_param");
                goWxSessionLinkShare(linkShare);
                break;
            case 2:
                TMTextShare textShare = intent.getParcelableExtra("share_param");
                goWxSessionTextShare(textShare);
                break;
            case 3:
                TMPictureShare pictureShare = intent.getParcelableExtra("share_param");
                goWxSessionPicShare(pictureShare);
                break;
        }
    }



    /**
     * The request is built inside the thumbnail callback, so nothing is sent until Glide either
     * delivers the image or fails.
     */
    private void goWxSessionLinkShare(final TMLinkShare linkShare){
        // 缩略图加载完成（或失败）后再发送分享请求
        target.setImageLoadFinish(new LoginActivity.ImageLoadFinish() {
            @Override
            public void onLoadFinish(Bitmap bitmap) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = linkShare.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = linkShare.getTitle();
                msg.description = linkShare.getDescription();
                // A failed load passes null here, and bmpToByteArray returns null, so the message
                // is sent without a thumbnail.
                msg.thumbData = LoginActivity.bmpToByteArray(bitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id that tags this
                // request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                if (null != listener){
                    listener.onComplete(intentType,null);
                }
                finish();
            }
        });
        // The load starts only after the callback is set, so a fast result still finds it.
        Glide.with(this).load(linkShare.getThumb()).into(target);
    }

    /**
     * Sends plain text to a WeChat chat and reports success as soon as the request is handed to
     * the WeChat API.
     */
    private void goWxSessionTextShare(TMTextShare textShare){
        WXTextObject textObj = new WXTextObject();
        textObj.text = textShare.getContent();

        // The text is also copied into description alongside the text object.
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = textShare.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
        if (null != listener){
            listener.onComplete(intentType,null);
        }
        finish();
    }

    /**
     * Shares an image to a WeChat chat by local file path, without loading the image in this
     * process.
     */
    private void goWxSessionPicShare(TMPictureShare pictureShare){
        WXImageObject imgObj = new WXImageObject();
        // getContent() is used as the file path of the image.
        imgObj.imagePath = pictureShare.getContent();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        if (null != listener){
            listener.onComplete(intentType,null);
        }
        finish();
    }

    /**************************微信朋友圈分享******************************/

    private void goWxLineShare() {
        // Same install check and share_type dispatch as the chat share; only the scene differs.
        if (!api.isWXAppInstalled()){
            Toast.makeText(this,"您的设备未安装微信客户端",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        // A missing share_type gives 1, a link share.
        int shareType = intent.getIntExtra("share_type", 1);
        switch (shareType){
            case 1:
                TMLinkShare linkShare = intent.getParcelableExtra("share_param");
                goWxLineLinkShare(linkShare);
                break;
            case 2:
                TMTextShare textShare = intent.getParcelableExtra("share_param");
                goWxLineTextShare(textShare);
                break;
            case 3:
                TMPictureShare pictureShare = intent.getParcelableExtra("share_param");
                goWxLinePicShare(pictureShare);
                break;
        }
    }

    /**
     * Timeline version of the link share, again sent from inside the thumbnail callback.
     */
    private void goWxLineLinkShare(final TMLinkShare linkShare) {
        target.setImageLoadFinish(new LoginActivity.ImageLoadFinish() {
            @Override
            public void onLoadFinish(Bitmap bitmap) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = linkShare.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = linkShare.getTitle();
                msg.description = linkShare.getDescription();
                // The null check leaves thumbData unset on a failed load, the same result the chat
                // version gets through bmpToByteArray.
                if (null != bitmap){
                    msg.thumbData = LoginActivity.bmpToByteArray(bitmap, true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneTimeline posts to the user's timeline instead of a single chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                if (null != listener){
                    listener.onComplete(intentType,null);
                }
                finish();
            }
        });
        // The shared target's callback now belongs to this timeline share.
        Glide.with(this).load(linkShare.getThumb()).into(target);
    }

    /**
     * Timeline text share; it reports completion without waiting for any reply from WeChat.
     */
    private void goWxLineTextShare(TMTextShare textShare) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = textShare.getContent();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = textShare.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The only difference from goWxSessionTextShare is this scene value.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
        if (null != listener){
            listener.onComplete(intentType,null);
        }
        finish();
    }

    /**
     * Timeline image share by local path, reported complete once the request is sent.
     */
    private void goWxLinePicShare(TMPictureShare pictureShare) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = pictureShare.getContent();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        if (null != listener){
            listener.onComplete(intentType,null);
        }
        finish();
    }

    /********************************QQ分享*********************************/

    private void goQQShare() {
        // QQ shares share the install check and the share_type dispatch used for WeChat.
        if (!tencent.isQQInstalled(this)){
            Toast.makeText(this,"您的设备未安装QQ客户端",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        // A missing share_type gives 1, a link share.
        int shareType = intent.getIntExtra("share_type", 1);
        switch (shareType){
            case 1:
                TMLinkShare linkShare = intent.getParcelableExtra("share_param");
                goQQLinkShare(linkShare);
                break;
            case 2:
                TMTextShare textShare = intent.getParcelableExtra("share_param");
                goQQTextShare(textShare);
                break;
            case 3:
                TMPictureShare pictureShare = intent.getParcelableExtra("share_param");
                goQQPictureShare(pictureShare);
                break;
        }
    }

    /**
     * Link share through the QQ SDK; the result comes back through onActivityResult to
     * qqShareListener.
     */
    private void goQQLinkShare(TMLinkShare linkShare) {
        Bundle params = new Bundle();
        // SHARE_TO_QQ_TYPE_DEFAULT is the title, summary, link and image card type.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, linkShare.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, linkShare.getDescription());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, linkShare.getUrl());
        // The thumbnail is passed as an image URL; this path never loads it locally.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, linkShare.getThumb());
        tencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * Text share through a plain Android send intent aimed at the QQ app instead of the QQ SDK.
     */
    public void goQQTextShare(TMTextShare textShare) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, textShare.getContent());
        intent.setType("text/plain");
        try {
            //指定由手机QQ接收分享内容
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            // The chooser wraps the explicit intent; any exception falls back to starting the
            // intent itself.
            Intent chooser = Intent.createChooser(intent, "选择分享途径");
            if (chooser == null) {
                return;
            }
            startActivity(chooser);
        }catch (Exception e){
            startActivity(intent);
        }
        // Completion is reported as soon as the chooser or intent is started, not when QQ finishes
        // the share.
        if (null != listener){
            listener.onComplete(intentType,null);
        }
        finish();
    }

    /**
     * Image share to QQ by local file path, with the result routed to qqShareListener.
     */
    private void goQQPictureShare(TMPictureShare pictureShare) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // getContent() is used as a local path, not a URL.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, pictureShare.getContent());
        tencent.shareToQQ(this, params, qqShareListener);
    }

    /********************************QQ空间分享*********************************/

    private void goQzoneShare() {
        // Qzone shares repeat the QQ install check.
        if (!tencent.isQQInstalled(this)){
            Toast.makeText(this,"您的设备未安装QQ客户端",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        int shareType = intent.getIntExtra("share_type", 1);
        switch (shareType){
            case 1:
                TMLinkShare linkShare = intent.getParcelableExtra("share_param");
                goQzoneLinkShare(linkShare);
                break;
            case 2:
                TMTextShare textShare = intent.getParcelableExtra("share_param");
                goQzoneTextShare(textShare);
                break;
            case 3:
                TMPictureShare pictureShare = intent.getParcelableExtra("share_param");
                goQzonePicShare(pictureShare);
                break;
        }
    }

    /**
     * Image-and-text Qzone post built from the link share fields.
     */
    private void goQzoneLinkShare(TMLinkShare linkShare) {
        final Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, linkShare.getTitle());
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY,linkShare.getDescription());
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL,linkShare. getUrl());
        // Qzone takes a list of image URLs; here it holds the single thumbnail.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(linkShare.getThumb());
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        // Results return through onActivityResult to the same listener as QQ shares.
        tencent.shareToQzone(this,params,qqShareListener);
    }

    /**
     * Text-only Qzone post sent with publishToQzone rather than shareToQzone.
     */
    private void goQzoneTextShare(TMTextShare textShare) {
        final Bundle params = new Bundle();
        // 3：发表说说
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 3);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY,textShare.getContent());

        tencent.publishToQzone(this, params, qqShareListener);
    }

    /**
     * Picture Qzone post by publishToQzone, with the path from getContent() in a one-element list.
     */
    private void goQzonePicShare(TMPictureShare pictureShare) {
        final Bundle params = new Bundle();
        // 3：发表说说
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 3);

        final ArrayList<String> mPictureArray = new ArrayList<>();
        mPictureArray.add(pictureShare.getContent());
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, mPictureArray);

        // Uses the same listener as the other shares, so the intent type tags the result.
        tencent.publishToQzone(this, params, qqShareListener);
    }

    /**
     * 获取qq用户信息
     */
    private void getQQInfo() {
        // Relies on the access token and openid set by QQLoginListener.doComplete just before this
        // call.
        QQToken mQQToken = tencent.getQQToken();
        UserInfo userInfo = new UserInfo(LoginActivity.this, mQQToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The SDK result is turned back into a string and parsed with fastjson.
                JSONObject jsonObject = JSONObject.parseObject(o.toString());
                HashMap<String,Object> userInfo = new HashMap<>();
                userInfo.put("type",1);
                userInfo.put("uid",tencent.getOpenId());
                userInfo.put("member_name",jsonObject.getString("nickname"));
                userInfo.put("head_pic",jsonObject.getString("figureurl_qq"));
                // Any gender other than "男", including a missing value, maps to 2.
                userInfo.put("sex","男".equals(jsonObject.getString("gender")) ? 1 : 2);
                if (null != listener){
                    listener.onComplete(1, userInfo);
                }
                finish();
            }

            // Profile errors and cancels are reported as platform 1 and end the activity.
            @Override
            public void onError(UiError uiError) {
                if (null != listener){
                    listener.onError(1,uiError.errorMessage);
                }
                finish();
            }

            @Override
            public void onCancel() {
                if (null != listener){
                    listener.onCancel(1);
                }
                finish();
            }
        });
    }

    /**
     * 微博登录
     */
    private void goWeiboLogin() {
        //创建微博实例
        WbSdk.install(this,new AuthInfo(this, LoginConstant.WB_APP_ID, LoginConstant.WB_APP_URL,
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog," + "invitation_write"));
        // The handler is kept in a field so onActivityResult can pass the SSO result back to it.
        mSsoHandler = new SsoHandler(this);
        // Results arrive in SelfWbAuthListener.
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    /**
     * Receives the Weibo authorization outcome; success continues to the profile request, cancel
     * and failure end the flow as platform 3.
     */
    public class SelfWbAuthListener implements com.sina.weibo.sdk.auth.WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token is stored and the request started on the main thread.
            LoginActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mAccessToken = token;
                    // Only a valid session is saved and used to fetch the profile.
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token 到 SharedPreferences
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                        getWeiboMessage(mAccessToken.getToken(),mAccessToken.getUid());
                    }
                }
            });
        }

        /**
         * A cancel reports platform 3 and finishes.
         */
        @Override
        public void cancel() {
            if (null != listener){
                listener.onCancel(3);
            }
            finish();
        }

        /**
         * Uses the SDK's error message as the error text.
         */
        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            if (null != listener){
                listener.onError(3,errorMessage.getErrorMessage());
            }
            finish();
        }
    }

    /**
     * Fetches the Weibo profile for the given uid and reports it in the shared map layout with
     * type 3.
     */
    private void getWeiboMessage(String token, String uid) {
        OkHttpClient okHttpClient = new OkHttpClient();
        String getWeiboUserUrl = "https://api.weibo.com/2/users/show.json?access_token=" + token + "&uid=" + uid;
        Request request = new Request.Builder().url(getWeiboUserUrl).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != listener){
                    listener.onError(3,e.getMessage());
                }
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // uid comes from idstr, the string form of the user id.
                JSONObject jsonObject = JSONObject.parseObject(response.body().string());
                HashMap<String,Object> userInfo = new HashMap<>();
                userInfo.put("type",3);
                userInfo.put("uid",jsonObject.getString("idstr"));
                userInfo.put("member_name",jsonObject.getString("screen_name"));
                userInfo.put("head_pic",jsonObject.getString("avatar_hd"));
                // Only "m" maps to 1; every other value, including a missing one, maps to 2.
                userInfo.put("sex","m".equals(jsonObject.getString("gender")) ? 1 : 2);
                if (null != listener){
                    listener.onComplete(3, userInfo);
                }
                finish();
            }
        });
    }

    /**
     * Callback invoked once with the loaded thumbnail, or with null when it cannot be used.
     */
    public interface ImageLoadFinish{
        void onLoadFinish(Bitmap bitmap);
    }

    /**
     * Glide target that turns any load result into one ImageLoadFinish call.
     */
    public class ImageLoadTarget extends SimpleTarget{

        /**
         * Must be set before the load starts; while it is null, results are dropped.
         */
        private ImageLoadFinish imageLoadFinish;

        public void setImageLoadFinish(ImageLoadFinish imageLoadFinish) {
            this.imageLoadFinish = imageLoadFinish;
        }

        /**
         * @param width  The desired width in pixels of the resource.
         * @param height The desired height in pixels of the resource.
         */
        public ImageLoadTarget(int width, int height) {
            // The width and height are passed on to Glide as the requested size.
            super(width, height);
        }

        /**
         * A BitmapDrawable gives its bitmap; any other drawable type is reported as null.
         */
        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            if (resource instanceof BitmapDrawable){
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                if (null == imageLoadFinish){
                    return;
                }
                imageLoadFinish.onLoadFinish(bitmap);
            }else {
                if (null == imageLoadFinish){
                    return;
                }
                imageLoadFinish.onLoadFinish(null);
            }
        }

        /**
         * Failure also reports null, so the share still goes ahead without a thumbnail.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (null == imageLoadFinish){
                return;
            }
            imageLoadFinish.onLoadFinish(null);
        }
    }


    /********************************QQ回调*********************/

    private class QQLoginListener extends QQBaseUIListener{
        /**
         * On a completed login, parses the token, expiry and openid, sets them on the shared
         * Tencent instance, then loads the profile.
         */
        @Override
        protected void doComplete(Object values) {
            super.doComplete(values);
            try {
                JSONObject jsonObject = JSONObject.parseObject(values.toString());
                String access_token = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN);
                String expires_in = jsonObject.getString(Constants.PARAM_EXPIRES_IN);
                String open_id = jsonObject.getString(Constants.PARAM_OPEN_ID);

                // These must be set before getQQInfo, which builds its UserInfo from
                // tencent.getQQToken().
                tencent.setAccessToken(access_token,expires_in);
                tencent.setOpenId(open_id);

                // A parse or SDK exception in this block is only printed.
                getQQInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Login errors report platform 1 with the SDK's message.
         */
        @Override
        public void onError(UiError e) {
            super.onError(e);
            if (null != listener){
                listener.onError(1,e.errorMessage);
            }
            finish();
        }

        /**
         * A login cancel reports platform 1 and finishes.
         */
        @Override
        public void onCancel() {
            super.onCancel();
            if (null != listener){
                listener.onCancel(1);
            }
            finish();
        }
    }

    /**
     * Reports share results with a toast and the intent type, so a QQ share and a Qzone share
     * report as 13 and 14.
     */
    private class QQShareListener extends QQBaseUIListener{
        /**
         * Success always reports a null data map.
         */
        @Override
        protected void doComplete(Object values) {
            Toast.makeText(LoginActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
            if (null != listener){
                listener.onComplete(intentType,null);
            }
            finish();
        }

        /**
         * Errors carry the SDK's message and the intent type.
         */
        @Override
        public void onError(UiError e) {
            Toast.makeText(LoginActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
            if (null != listener){
                listener.onError(intentType,e.errorMessage);
            }
            finish();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this,"分享取消",Toast.LENGTH_SHORT).show();
            if (null != listener){
                listener.onCancel(intentType);
            }
            finish();
        }
    }

    /**
     * Returns the static WeChat API created by initMessage, or null before the first init.
     */
    public static IWXAPI getApi() {
        return api;
    }

    /**
     * Tells callers whether initMessage has already run in this process.
     */
    public static boolean isIsInit() {
        return isInit;
    }

    /**
     * Stores the WeChat auth code and error code and raises the flag onResume checks; a second
     * call before resume replaces the first result.
     */
    public static void setWxLoginMessage(String accessCode,int error){
        wxAccessCode = accessCode;
        wxLoginErrorCode = error;
        isWxLoginFinish = true;
    }

    /**
     * Sets the static listener that every instance reports to; a later call replaces the earlier
     * listener.
     */
    public static void setLoginListener(LoginUtil.LoginListener listener) {
        LoginActivity.listener = listener;
    }
}
