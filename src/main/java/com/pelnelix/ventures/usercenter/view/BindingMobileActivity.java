/*
 * Lets a signed-in user bind a mobile number by requesting a verification code and then submitting
 * it together with their member code. It also opens the password-login screen and the privacy
 * agreement, and it offers third-party sign-in. On create it reads the stored user; if there is
 * none, or its member code is empty, the activity closes at once, and otherwise it wires throttled
 * click streams for the code button and the three third-party icons. A successful bind saves the
 * updated user and posts a refresh event and a callback event over EventBus. The activity
 * subscribes to its own ModifyMemberSuccessEvent, so any such event, including the ones it posts
 * itself, closes it.
 */
package com.pelnelix.ventures.usercenter.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMCallBackMessageEvent;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.LoginByPassWordActivity;
import com.pelnelix.ventures.usercenter.PrivacyAgreementActivity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机号
 */

public class BindingMobileActivity extends UCBaseActivity implements View.OnClickListener {

    private EditText mobileEt;
    private EditText validateCodeEt;
    private Button validateCodeBtn;
    private Button loginBtn;

    private TextView loginByPasswordTv;
    private TextView validatePrivacyAgreement;

    private TMModelManager tmModelManager;
    /**
     * User read from shared preferences in onCreate; its member code identifies whose number is
     * changed, and on a successful bind its mobile is overwritten and it is saved back.
     */
    private TMUser tmUser;

    /**
     * Length of the resend countdown in ticks; on each tick the remaining count is this minus the
     * tick value.
     */
    private static long MAX_COUNT_TIME = 60;

    /**
     * Captured when the bind request is sent, so the async success callback saves the number that
     * was submitted rather than whatever the field holds later.
     */
    private String mobile;

    private ImageView weichatThirhLogin;
    private ImageView qqThirhLogin;
    private ImageView weiboThirhLogin;
    /**
     * Result of the last third-party login; it is written in the login callback and read by the
     * handler, and it is the only channel between the two.
     */
    private HashMap<String,Object> thirdhashMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_mobile);
        tmUser = TMSharedPUtil.getTMUser(this);

        // The guard avoids a double registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(BindingMobileActivity.this))
            EventBus.getDefault().register(BindingMobileActivity.this);
        initView();
    }

    private void initView() {
        mobileEt = findViewById(R.id.mobile_et);
        validateCodeEt = findViewById(R.id.validate_code_et);
        validateCodeBtn = findViewById(R.id.validate_code_btn);
        loginBtn = findViewById(R.id.login_btn);
        loginByPasswordTv = findViewById(R.id.login_by_password_tv);
        validatePrivacyAgreement=findViewById(R.id.validate_privacy_agreement);
        //第三方登录按钮
        weichatThirhLogin = findViewById(R.id.weichatThirhLogin);
        qqThirhLogin = findViewById(R.id.qqThirhLogin);
        weiboThirhLogin = findViewById(R.id.weiboThirhLogin);

        loginBtn.setOnClickListener(this);

        loginByPasswordTv.setOnClickListener(this);
        validatePrivacyAgreement.setOnClickListener(this);

        tmModelManager = TMModelManager.getInstance(this);

        // A member code is required because the bind request sends it; without a signed-in user
        // the screen cannot work, so it closes before any click streams are created.
        if (tmUser == null || TextUtils.isEmpty(tmUser.getMember_code())) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // throttleFirst(1, SECONDS) keeps the first click and drops any others within the next
            // second, so rapid taps send one code request.
            RxView.clicks(validateCodeBtn).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       getValidateCode();
                                   }
                               }
                    );
            // The integer passed to thirdLoginNew selects the platform in LoginUtil and is echoed
            // back as the "type" of the result; 2 is the value that later adds an openid to the
            // sign-in request.
            RxView.clicks(weichatThirhLogin).throttleFirst(1,TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    //点击微信三方登录
                    thirdLoginNew(2);
                }
            });

            RxView.clicks(qqThirhLogin).throttleFirst(1,TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    thirdLoginNew(1);
                }
            });

            RxView.clicks(weiboThirhLogin).throttleFirst(1,TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    thirdLoginNew(3);
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        // login_btn performs the bind, not a sign-in; the other branches only open screens or
        // close this one.
        if (id == R.id.login_btn) {
            loginByValidateCode();
        } else if (id == R.id.login_by_password_tv) {
            intent = new Intent(this, LoginByPassWordActivity.class);
            startActivity(intent);
        } else if (id == R.id.validate_privacy_agreement) {
            intent = new Intent(this, PrivacyAgreementActivity.class);
            startActivity(intent);
        } else if (id == R.id.back_rl) {
            finish();
        }
    }

    private void getValidateCode() {
        String mobile = mobileEt.getText().toString();
        String errorMsg = null;
        // Mobile checks run in order: empty first, then format, so only one message is shown. For
        // example, an empty field never reaches isMobile.
        if (TextUtils.isEmpty(mobile)) errorMsg = getString(R.string.common_mobile_is_null);
        else if (!TMAccountValidatorUtil.isMobile(mobile))
            errorMsg = getString(R.string.common_mobile_not_incorrect);
        if (errorMsg != null) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mobile", mobile);
            // The request asks for a code of the login type, using the same constant as the login
            // flow.
            jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);
            tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
                @Override
                public void onNext(Object tag, int id, String msg, TMValidateCode t) {
                    // Only a body code of 200 starts the countdown; any other code shows the
                    // server's message and leaves the button enabled for another try.
                    if (t.getCode() == 200) {
                        try {
                            // accept can declare an exception, but setting enabled on a view does
                            // not fail in practice, so it is ignored here.
                            RxView.enabled(validateCodeBtn).accept(false);
                        } catch (Exception e) {
                        }
                        TMCountDown.interval(1, new TMCountDown.IRxNext() {
                            @Override
                            public void doNext(long time) throws Exception {
                                // Worked example: at tick 15 the count is 60 − 15 = 45 and the
                                // formatted countdown text shows 45; at tick 60 the count is 0, so
                                // the button is re-enabled, relabelled and the shared countdown is
                                // cancelled.
                                long count = MAX_COUNT_TIME - time;
                                if (count <= 0) {
                                    RxView.enabled(validateCodeBtn).accept(true);
                                    RxTextView.text(validateCodeBtn).accept("验证码");
                                    TMCountDown.cancel();
                                } else
                                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, count));
                            }
                        });
                    } else {
                        // The business error message from the response is shown as-is.
                        Toast.makeText(BindingMobileActivity.this, t.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    Toast.makeText(BindingMobileActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                }
            });
        }
    }

    /**
     * Validates the mobile number and the code, then asks the server to change the member's
     * mobile. The outcome is decided by the "code" field in the JSON body rather than by the
     * transport callback.
     */
    private void loginByValidateCode() {
        TMEncryptBean tmEncryptBean = new TMEncryptBean();
        Log.d("loginByValidateCode", "loginByValidateCode");
        // Stored in the field rather than a local so the success branch can write the same value
        // into the user.
        mobile = mobileEt.getText().toString();
        String validateCode = validateCodeEt.getText().toString();
        String errorMsg = null;
        if (TextUtils.isEmpty(mobile)) errorMsg = getString(R.string.common_mobile_is_null);
        else if (!TMAccountValidatorUtil.isMobile(mobile))
            errorMsg = getString(R.string.common_mobile_not_incorrect);
        else if (TextUtils.isEmpty(validateCode))
            errorMsg = getString(R.string.common_validate_code_is_null);
        if (errorMsg != null) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        } else {
            JsonObject params = new JsonObject();
            params.addProperty("mobile", mobile);
            params.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
            params.addProperty("code", validateCode);

            // Sends the member code from the user loaded at creation; the guard in initView
            // ensures it is non-empty.
            params.addProperty("member_code", tmUser.getMember_code());

            TMLoginedUserAjaxModelImpl.getInstance(this, tmEncryptBean.getEncryptHeader()).changeMobile(params.toString(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String t) {
                    Log.d(TAG, "onNext: " + t);
                    JsonObject jsonObject = (new Gson()).fromJson(t, JsonObject.class);
                    // A body that is not valid JSON makes Gson throw rather than return null; null
                    // covers an empty body.
                    if (jsonObject == null || !jsonObject.has("code"))
                        Toast.makeText(BindingMobileActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    else {
                        int code = jsonObject.get("code").getAsInt();
                        // 200 means bound, 501 means the session has expired and anything else is
                        // a business error carrying "msg".
                        if (200 == code) {

                            // The local copy is updated before saving so the stored user reflects
                            // the new number immediately.
                            tmUser.setMobile(mobile);
                            TMSharedPUtil.saveTMUser(BindingMobileActivity.this, tmUser);

                            Toast.makeText(BindingMobileActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
                            /*
                             * 发送刷新用户信息
                             */
                            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                            /*
                             * 发送绑定手机号回掉通知
                             */
                            postBindingMobileMessage();
                            // The ModifyMemberSuccessEvent posted above also reaches this
                            // activity's own subscriber, which calls finish too.
                            finish();
                        } else if (501 == code) {
                            Toast.makeText(BindingMobileActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                            // Clearing the stored user forces a fresh sign-in; the following event
                            // lets other screens refresh, and because this activity is subscribed,
                            // it closes as well.
                            TMSharedPUtil.clearTMUser(BindingMobileActivity.this);
                            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                            startActivity(new Intent(BindingMobileActivity.this, UserCenterActivity.class));
                        } else {
                            // Assumes every non-200, non-501 body contains a string "msg"; if it
                            // is missing, get returns null and getAsString throws.
                            Toast.makeText(BindingMobileActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    Toast.makeText(BindingMobileActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    Toast.makeText(BindingMobileActivity.this, "请求取消", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * 三方登录
     */
    private void thirdLoginNew(int type) {
        // LoginUtil reports completion, error or cancel through the listener; only completion
        // continues to the server sign-in.
        LoginUtil.Login(type, this, new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int type, HashMap<String, Object> item) {
                // The map is parked in a field and message 0 is sent, so the server request runs
                // on the looper of the thread that created thirdMHandler.
                thirdhashMap=item;
                Message message=new Message();
                message.what=0;
                thirdMHandler.sendMessage(message);
            }

            @Override
            public void onError(int type, String message) {
                Toast.makeText(BindingMobileActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int type) {
                Toast.makeText(BindingMobileActivity.this, "登录取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Created by the field initializer when the activity is built, so it is bound to that thread's
     * looper. Only what == 0 is acted on, and it reads whatever thirdhashMap holds at the moment
     * the message is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler thirdMHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    thirdTMLoginUtilCancel(thirdhashMap);
                    break;
                default:break;
            }
        }
    };

    /**
     * 第三方登录成功后在跳转
     *
     */

    private void thirdTMLoginUtilCancel(HashMap<String, Object> hashMap){
        TMEncryptBean tmEncryptBean = new TMEncryptBean();
        JsonObject params = new JsonObject();
        // The casts require the map to hold String and Integer values under these keys; a wrong
        // type throws ClassCastException.
        params.addProperty("uid", (String) hashMap.get("uid"));                 //第三方平台用户唯一编号
        params.addProperty("type", (Integer) hashMap.get("type"));              //第三方登录类型
        params.addProperty("member_nickname", (String) hashMap.get("member_name"));
        // Unboxing a missing "type" throws NullPointerException. Only type 2 adds an openid.
        if ((int) hashMap.get("type") == 2) {                                   //wxID
            params.addProperty("openid", (String) hashMap.get("openid"));
        }
        params.addProperty("head_pic", (String) hashMap.get("head_pic"));
        params.addProperty("sex", (Integer) hashMap.get("sex"));
        params.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(BindingMobileActivity.this).getSiteCode());
        // Posts the third-party profile to the sign-in endpoint. On success it stores the returned
        // member together with its token and closes this screen; any failure only shows a toast.
        TMUserAjaxModelImpl.getInstance(BindingMobileActivity.this, tmEncryptBean.getEncryptHeader()).
                thirdLogin(params.toString(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String t) {
                        Log.d(TAG, "onNext");
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(t, JsonObject.class);
                        if (jsonObject == null || !jsonObject.has("code"))
                            Toast.makeText(BindingMobileActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                        else {
                            int code = jsonObject.get("code").getAsInt();
                            if (200 == code) {
                                //请求成功
                                TMUser tmUser;
                                // The user is saved only if data, data.member_info and data.token
                                // are all present; otherwise a 200 response does nothing visible
                                // and the screen stays open.
                                if (jsonObject.has("data")) {
                                    JsonObject data = jsonObject.getAsJsonObject("data");
                                    if (data != null && data.has("member_info")) {
                                        JsonObject member_info = data.getAsJsonObject("member_info");
                                        tmUser = gson.fromJson(member_info.toString(), TMUser.class);
                                        // This tmUser is a local that shadows the field, so the
                                        // field still holds the user loaded in onCreate.
                                        if (data.has("token") && tmUser != null) {
                                            if (data.has("appname")) {
                                                tmUser.setAppName(data.get("appname").getAsString());
                                            }
                                            tmUser.setToken(data.get("token").getAsString());
                                            TMSharedPUtil.saveTMUser(BindingMobileActivity.this, tmUser);
                                            // Called directly with a null event; the method
                                            // ignores its argument and only finishes.
                                            showMemberInfo(null);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(BindingMobileActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        Toast.makeText(BindingMobileActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {
                        Toast.makeText(BindingMobileActivity.this, "请求取消", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Runs on the main thread for every ModifyMemberSuccessEvent posted while the activity is
     * registered, including those this activity posts, and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent modifyMemberSuccessEvent) {
        finish();
    }
    @Override
    protected void initTheme() {
        super.initTheme();
        RelativeLayout headerComponent = findViewById(R.id.base_header_rl);
        if (headerComponent != null) {
            // In day mode the header uses the theme colour; in any other mode it uses the night
            // header colour resource.
            headerComponent.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        }
        loginBtn.setBackground(createCommonButton(themeColor));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running resend countdown so its ticks no longer touch this activity's button
        // after it is destroyed.
        TMCountDown.cancel();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void postBindingMobileMessage() {
        TMCallBackMessageEvent tmCallBackMessageEvent = new TMCallBackMessageEvent();
        // Announces the finished bind with result 0 and an empty message; listeners match on the
        // action string.
        tmCallBackMessageEvent.action = "openBindingMobileInterface";
        tmCallBackMessageEvent.result = 0;
        tmCallBackMessageEvent.message = "";
        EventBus.getDefault().post(tmCallBackMessageEvent);
    }

}
