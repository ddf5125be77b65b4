/*
 * Bridges a Cordova web page to native Android features: `execute` routes each JavaScript action
 * name to screen launches, stored user and config reads, sharing, payment dialogs, or EventBus
 * posts. Each action's callback is stored by action name, so a later `TMCallBackMessageEvent` with
 * a matching action can answer the page asynchronously. Sharing and payment calls instead answer
 * through listener objects tied to that call's callback. The plugin registers with EventBus in
 * `initialize` and unregisters in `onDestroy`, and replies by event only arrive between those two
 * calls.
 */
package com.pelnelix.ventures.plugins.controller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMWebActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMPayUtil;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMCallBackMessageEvent;
import com.pelnelix.ventures.event.TMInterceptTouchEvent;
import com.pelnelix.ventures.event.TMSendMessageEvent;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMTextShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class TMController extends CordovaPlugin {

    // Each action's latest callback, answered when its reply event arrives.
    private final HashMap<String, CallbackContext> callbackContexts = new HashMap<>();
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first in case initialize runs again on this instance.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Stored before dispatch for every action, even ones answered directly below, so an event
        // reply naming any action can reach its newest callback.
        callbackContexts.put(action, callbackContext);
        if (action.equals("sendMessage")) {
            // The first argument becomes the event's action and the second its message; the page
            // hears back only if some subscriber posts a TMCallBackMessageEvent whose action
            // matches a stored key.
            sendMessage(args.getString(0),args.getString(1));
            return true;
        }else if(action.equals("interceptTouchEvent")){
            interceptTouchEvent(args.getString(0));
            return true;
        }else if(action.equals("openNativeInterface")){
            String className = args.getString(0);
            String args1 = args.getString(1);
            if(!TextUtils.isEmpty(className)){
                try {
                    // Loads the target class from a fully qualified name supplied by the page; an
                    // unknown name is logged and the callback is left unanswered.
                    Intent intent = new Intent(this.cordova.getActivity(),Class.forName(className));
                    if(!TextUtils.isEmpty(args1)){
                        Bundle bundle = new Bundle();
                        // Optional page arguments travel to the opened screen as one string extra
                        // under the key multi_window_arguments.
                        bundle.putString("multi_window_arguments",args1);
                        intent.putExtras(bundle);
                    }
                    // resolveActivity returns null when no activity matches the intent, so the
                    // launch is skipped instead of throwing ActivityNotFoundException.
                    if (this.cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                        this.cordova.getActivity().startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return true;
        }else if(action.equals("openHtmlInterface")){
            String url = args.getString(0);
            String configXmlPath = args.getString(1);
            String args1 = args.getString(2);
            if(!TextUtils.isEmpty(url)){
                // Opens a further web view with the URL and config path as extras; an empty URL
                // launches nothing, yet still returns true without answering the callback.
                Intent intent = new Intent(this.cordova.getActivity(), TMWebActivity.class);
                intent.putExtra("load_url",url);
                intent.putExtra("config_xml",configXmlPath);
                if(!TextUtils.isEmpty(args1)){
                    Bundle bundle = new Bundle();
                    bundle.putString("multi_window_arguments",args1);
                    intent.putExtras(bundle);
                }
                if (this.cordova.getActivity().getPackageManager().resolveActivity(intent, 0) != null){
                    this.cordova.getActivity().startActivity(intent);
                }
                return true;
            }
            return true;
        }else if(action.equals("getUser")){
            String user = getTMUser();
            // getTMUser returns an empty string when no user is stored, so error receives that
            // empty string rather than a message.
            if(!TextUtils.isEmpty(user)){
                callbackContext.success(user);
                return true;
            }
            callbackContext.error(user);
            return true;
        }else if(action.equals("getBaseConfig")){
            String baseConfig = getTMBaseConfig();
            if(!TextUtils.isEmpty(baseConfig)){
                callbackContext.success(baseConfig);
                return  true;
            }
            callbackContext.error(baseConfig);
            return true;
        }else if(action.equals("openLoginInterface")){
            // Implicit action name built from the app's package; for a package a.b the action is
            // a.b.usercenter.login, and the call returns silently when no activity declares it.
            Intent intent = new Intent(this.cordova.getActivity().getPackageName() + ".usercenter.login");
            if (this.cordova.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                return true;
            }
            this.cordova.getActivity().startActivity(intent);
            return true;
        }else if(action.equals("openUCMainInterface")){
            Intent intent = new Intent(this.cordova.getActivity().getPackageName() + ".usercenter.UCMain");
            if (this.cordova.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                return true;
            }
            this.cordova.getActivity().startActivity(intent);
            return true;
        }else if(action.equals("openBindingMobileInterface")){
            Intent intent = new Intent(this.cordova.getActivity().getPackageName() + ".usercenter.bindingMobile");
            if (this.cordova.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                return true;
            }
            this.cordova.getActivity().startActivity(intent);
            return true;
        }else if(action.equals("openCommonInterface")){
            String args1 = args.getString(0);
            // The first argument must be JSON text holding a string field named message; its value
            // picks one of three user center screens, and any other value launches nothing.
            JsonObject jsonObject = new Gson().fromJson(args1,JsonObject.class);
            String message = jsonObject.get("message").getAsString();
            if(message.equals("UcCenter")){
                Intent intent = new Intent(this.cordova.getActivity().getPackageName() + ".usercenter.UCMain");
                if (this.cordova.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                    return true;
                }
                this.cordova.getActivity().startActivity(intent);
            }else if(message.equals("UcLogin")){
                Intent intent = new Intent(this.cordova.getActivity().getPackageName() + ".usercenter.login");
                if (this.cordova.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                    return true;
                }
                this.cordova.getActivity().startActivity(intent);
            }else if(message.equals("UcBindingMobile")){
                Intent intent = new Intent(this.cordova.getActivity().getPackageName() + ".usercenter.bindingMobile");
                if (this.cordova.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                    return true;
                }
                this.cordova.getActivity().startActivity(intent);
            }
            return true;
        }else if(action.equals("shareUrl")){
           shareUrl(args,callbackContext);
            return true;
        }else if(action.equals("shareOnlyWechat")){
            shareOnlyWechat(args,callbackContext);
            return true;
        }else if(action.equals("shareText")){
            shareText(args,callbackContext);
            return true;
        }else if(action.equals("showPayDialog")){
            // The cost arrives as text and is parsed to a float, so the argument must be numeric
            // text, for example "6.5".
            showPayDialog(callbackContext,Float.valueOf(args.getString(0)));
            return true;
        }else if(action.equals("gotoPay")){
            // Argument 0 is an integer pay type and argument 1 a string handed to TMPayUtil
            // unchanged.
            gotoPay(callbackContext,args.getInt(0),args.getString(1));
            return true;
        }
        // Returning false tells Cordova the action name is unknown, so the page's error callback
        // fires for it.
        return false;
    }

    private void sendMessage(String action,String message){
        TMSendMessageEvent event = new TMSendMessageEvent();
        event.action = action;
        event.message = message;
        // Posted on EventBus for any native subscriber; the reply, if any, comes back through
        // receiveMessage.
        EventBus.getDefault().post(event);
    }

    private void interceptTouchEvent(String data){
        TMInterceptTouchEvent event = new TMInterceptTouchEvent();
        event.data = data;
        EventBus.getDefault().post(event);
    }

    /**
     * Runs on the main thread because EventBus delivers in MAIN mode, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(TMCallBackMessageEvent event){
        CallbackContext callbackContext = callbackContexts.get(event.action);
        if(callbackContext != null){
            // Result 0 means success; any other value sends the message to the error callback.
            if(event.result == 0){
                // An empty message yields a success call with no payload instead of an empty
                // string.
                if(TextUtils.isEmpty(event.message)){
                    callbackContext.success();
                }else{
                    callbackContext.success(event.message);
                }
            }else{
                callbackContext.error(event.message);
            }
        }
    }

    public String getTMUser(){
        TMUser user = TMSharedPUtil.getTMUser(this.cordova.getContext());
        // Serialises the stored user with Gson; no stored user gives an empty string, which
        // execute treats as an error.
        return user != null ? new Gson().toJson(user):"";
    }

    public String getTMBaseConfig(){
        JsonObject jsonObject = new JsonObject();
        // With no stored base config the result is an empty string and no fields are built.
        if(TMSharedPUtil.getTMBaseConfig(this.cordova.getContext()) == null){
            return "";
        }
        jsonObject.addProperty("domain", TMSharedPUtil.getTMBaseConfig(this.cordova.getContext()).getDomain());
        jsonObject.addProperty("siteCode", TMSharedPUtil.getTMBaseConfig(this.cordova.getContext()).getSiteCode());
        jsonObject.addProperty("themeColor", TMSharedPUtil.getTMThemeColor(this.cordova.getContext()));
        jsonObject.addProperty("titleColor", TMSharedPUtil.getTMTitleTextColor(this.cordova.getContext()));
        // backgroundType is fixed at 0, and backgroundValue repeats the theme colour.
        jsonObject.addProperty("backgroundType", 0);
        jsonObject.addProperty("backgroundValue", TMSharedPUtil.getTMThemeColor(this.cordova.getContext()));
        // getUuid reads device identifiers, or stored preferences when reading fails, each time
        // the config is requested.
        jsonObject.addProperty("uuid", getUuid());
        return jsonObject.toString();
    }

    public void shareUrl(JSONArray args,final CallbackContext callbackContext) throws JSONException {
        TMLinkShare linkShare = new TMLinkShare();
        linkShare.setDescription(args.getString(0));
        linkShare.setThumb(args.getString(1));
        linkShare.setTitle(args.getString(2));
        linkShare.setUrl(args.getString(3));

        // Success passes back the chosen platform's name; error and cancel are told apart by the
        // strings error and cancel.
        TMShareUtil.getInstance(this.cordova.getContext()).shareLink(linkShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackContext.success(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callbackContext.error("error");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("cancel");
            }
        });
    }
    public void shareOnlyWechat(JSONArray args,final CallbackContext callbackContext) throws JSONException {
        TMLinkShare linkShare = new TMLinkShare();
        linkShare.setDescription(args.getString(0));
        linkShare.setThumb(args.getString(1));
        linkShare.setTitle(args.getString(2));
        linkShare.setUrl(args.getString(3));

        // An empty image list, so only the link fields are shared.
        ArrayList<String> images = new ArrayList<>();

        TMShareUtil.getInstance(this.cordova.getContext()).shareWechatOnlyLink(linkShare, images, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackContext.success(platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callbackContext.error("error");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("cancel");
            }
        });
    }
    public void shareText(JSONArray args,final CallbackContext callbackContext) throws JSONException {
        TMTextShare textShare = new TMTextShare();
        textShare.setContent(args.getString(0));

        // Unlike the link shares, both error and cancel send an empty string, so the page cannot
        // tell the two apart.
        TMShareUtil.getInstance(this.cordova.getContext()).shareText(textShare,
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        callbackContext.success(platform.getName());
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        callbackContext.error("");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        callbackContext.error("");
                    }
                });
    }

    public void showPayDialog(final CallbackContext callbackContext, final float cost){
        // Cordova calls execute off the UI thread, so the dialog is shown through runOnUiThread.
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TMPayUtil.showPayDialog(cordova.getActivity(), cost, new TMPayUtil.PayTypeSelect() {
                    @Override
                    public void selectPayType(int payType) {
                        // A negative pay type means the user dismissed the dialog; zero or more is
                        // sent back as the chosen type.
                        if(payType < 0){
                            callbackContext.error("cancel");
                        }else{
                            callbackContext.success(payType);
                        }
                    }
                });
            }
        });

    }

    public void gotoPay(final CallbackContext callbackContext, final int type, final String content){

        // Also posted to the UI thread; each of the three outcomes answers the callback once,
        // success with no payload.
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TMPayUtil.gotoPay(cordova.getActivity(), type, content, new TMPayUtil.PayResult() {
                    @Override
                    public void paySuccess() {
                        callbackContext.success();
                    }

                    @Override
                    public void payFailed() {
                        callbackContext.error("failed");
                    }

                    @Override
                    public void payCancel() {
                        callbackContext.error("cancel");
                    }
                });
            }
        });

    }

    /**
     * Builds a UUID from the Android ID and, when READ_PHONE_STATE is granted, the phone's device
     * ID and SIM serial; without that permission both strings stay empty. Any exception switches
     * to a random UUID kept in preferences, so later failures return the same value.
     */
    private String getUuid(){
        try{

            //androidid
            String ANDROID_ID = Settings.Secure.getString(cordova.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

            // Empty defaults keep the hash input defined when permission is missing or no
            // TelephonyManager is returned.
            String DEVICE_ID = "";
            String Serial = "";

            if (ActivityCompat.checkSelfPermission(cordova.getActivity().getBaseContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager tm = (TelephonyManager) cordova.getActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

                if(tm != null){
                    // Appending an empty string turns a null result into the text null, so
                    // hashCode is never called on null.
                    DEVICE_ID = tm.getDeviceId()+"";
                    Serial = tm.getSimSerialNumber()+"";
                }
            }
            // The string concatenation also turns a null Android ID into the text null before
            // hashing.
            long a = ("" + ANDROID_ID).hashCode();
            // The device ID hash is shifted into the upper 32 bits and the serial hash is ORed
            // into the lower bits, forming the UUID's least significant half.
            long b = ((long) DEVICE_ID.hashCode() << 32) | Serial.hashCode();
            UUID u = new UUID(a, b);
            return u.toString();

        }catch (Exception e){

            e.printStackTrace();

            // The fallback ID is read from the tm_sp preference file under the key uuid.
            String id = TMSharedP.getString(cordova.getContext(), "tm_sp", "uuid");

            // Only the first failure generates and stores a random UUID; later failures reuse the
            // stored one.
            if(TextUtils.isEmpty(id)){
                id = UUID.randomUUID().toString();
                TMSharedP.putString(cordova.getContext(), "tm_sp", "uuid", id);
            }

            return id;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops receiveMessage from answering callbacks of a destroyed plugin, and
        // the check avoids unregistering a subscriber that is not registered.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
