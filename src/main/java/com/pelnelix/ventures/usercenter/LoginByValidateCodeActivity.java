/*
 * Signs a user in by phone number and SMS code, or through one of three third-party logins, then
 * loads member info and closes. onCreate wires the inputs: a valid number enables the code button,
 * whose request starts a countdown, and a valid number plus a non-empty code enable the login
 * button. Either login path records isFirstLogin and calls requestMemberNewInfo, which parses the
 * member data, may show a first-login reward dialog, and posts ModifyMemberSuccessEvent. The
 * activity subscribes to that event itself, so it reports the result through postLoginMessage and
 * finishes only once the event arrives; the third-party path first passes through thirdMHandler
 * and may branch to a bind-mobile screen.
 */
package com.pelnelix.ventures.usercenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMCallBackMessageEvent;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.PointConfig;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.PcMianzheshenminActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *短信验证码登录页面
 */
public class LoginByValidateCodeActivity extends UCBaseActivity implements View.OnClickListener {


    /**
     * Length of the resend countdown, counted in ticks of TMCountDown.interval(1, ...); the code
     * button stays disabled until the tick number reaches this value, e.g. tick 1 shows 59 and
     * tick 60 restores the button.
     */
    private static long MAX_COUNT_TIME = 60;

    private EditText mobileEt;
    private EditText validateCodeEt;
    private TextView validateCodeBtn;

    private Button loginBtn;
    private TextView loginByPasswordTv;


    private TextView validatePrivacyAgreement;


    private TMModelManager tmModelManager;

    private TextView validate_privacy_agreemen_yinshi;

    private ImageView weiboThirhLogin;
    private ImageView qqThirhLogin;
    private ImageView weichatThirhLogin;
    /**
     * Result map of the last third-party login, written in onComplete and read when thirdMHandler
     * handles message 0; expected keys are uid, type, member_name, openid, head_pic and sex.
     */
    private HashMap<String, Object> thirdhashMap;
    /**
     * Set by either login path from the server's user data before requestMemberNewInfo runs, which
     * reads it to decide whether to show the new-user reward dialog.
     */
    private boolean isFirstLogin = false;

    @SuppressLint("HandlerLeak")
    private Handler thirdMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    thirdTMLoginUtilCancel(thirdhashMap);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_validate_new);

        // The guard avoids registering twice; the subscription is required because showMemberInfo
        // is what closes this page after a login.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        mobileEt = findViewById(R.id.mobile_et);
        validateCodeEt = findViewById(R.id.validate_code_et);
        validateCodeBtn = findViewById(R.id.validate_code_btn);

        loginBtn = findViewById(R.id.login_btn);
        loginByPasswordTv = findViewById(R.id.login_by_password_tv);
        validatePrivacyAgreement = findViewById(R.id.validate_privacy_agreement);
        weichatThirhLogin = findViewById(R.id.weichatThirhLogin);
        qqThirhLogin = findViewById(R.id.qqThirhLogin);
        weiboThirhLogin = findViewById(R.id.weiboThirhLogin);

        loginBtn.setOnClickListener(this);
        loginByPasswordTv.setOnClickListener(this);
        validatePrivacyAgreement.setOnClickListener(this);

        // Shared model used for both the SMS code request and the code login.
        tmModelManager = TMModelManager.getInstance(this);

        validate_privacy_agreemen_yinshi = (TextView) findViewById(R.id.validate_privacy_agreemen_yinshi);


        // throttleFirst lets only the first click in each one-second window through, so rapid taps
        // neither open the page twice nor send several code requests.
        RxView
                .clicks(validate_privacy_agreemen_yinshi)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcMianzheshenminActivity();
                    }
                });


        RxView.clicks(validateCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getValidateCode();
                    }
                });

        // Type numbers handed to thirdLoginNew: 2 for weichatThirhLogin, 1 for qqThirhLogin, 3 for
        // weiboThirhLogin; type 2 is also the one that later adds openid to the server request.
        RxView.clicks(weichatThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(2);
                    }
                });


        RxView.clicks(qqThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(1);

                    }
                });
        RxView.clicks(weiboThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(3);

                    }
                });




        findViewById(R.id.tool_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the code button is toggled here; the login button is re-evaluated only when
                // the code field changes, so editing the number after typing a code leaves the
                // login button's state as it was.
                if (TMAccountValidatorUtil.isMobile(editable.toString())) {
                    validateCodeBtn.setEnabled(true);
                } else {
                    validateCodeBtn.setEnabled(false);
                }
            }
        });

        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String validateCodeStr = editable.toString();
                // Both conditions must hold, e.g. a valid number with an empty code keeps login
                // disabled, and a code with an invalid number does too.
                if (TMAccountValidatorUtil.isMobile(mobileEt.getText().toString()) && !TextUtils.isEmpty(validateCodeStr)) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            loginByValidateCode();
        } else if (id == R.id.login_by_password_tv) {
            startActivity(new Intent(this, LoginByPassWordActivity.class));
        }else if(id==R.id.validate_privacy_agreement){
            Intent intent = new Intent();
            // The agreement link sends type "b", while the link handled by
            // goToPcMianzheshenminActivity sends type "1"; the two entry points differ only in
            // this extra.
            intent.putExtra("type", "b");
            intent.setClass(this, PcMianzheshenminActivity.class);
            startActivity(intent);
        } else if (id == R.id.back_rl) {

            finish();
        }
    }

    private void goToPcMianzheshenminActivity(){
        Intent intent = new Intent();
        intent.putExtra("type", "1");
        intent.setClass(this, PcMianzheshenminActivity.class);
        startActivity(intent);
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        String mobileStr = mobileEt.getText().toString();
        // Starts as the empty-number message; a valid number sends the request and returns early,
        // so the toast at the end only ever shows an input error.
        int str = R.string.common_mobile_is_null;
        if (TextUtils.isEmpty(mobileStr)) {

        } else {
            if (TMAccountValidatorUtil.isMobile(mobileStr)) {
                JsonObject paramsJsonObject = new JsonObject();
                paramsJsonObject.addProperty("mobile", mobileStr);
                paramsJsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);

                tmModelManager.getValidateCode(paramsJsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
                    @Override
                    public void onNext(Object tag, int resultCode, String errorMessage, TMValidateCode tmValidateCode) {
                        /**
                         * 发送成功
                         */
                        if (tmValidateCode.getCode() == 200) {
                            try {
                                // accept declares Exception, so the call is wrapped even though
                                // disabling a view is not expected to fail.
                                RxView.enabled(validateCodeBtn).accept(false);
                            } catch (Exception e) {
                            }

                            //count-down time
                            TMCountDown.interval(1, new TMCountDown.IRxNext() {
                                @Override
                                public void doNext(long number) throws Exception {
                                    if (MAX_COUNT_TIME - number <= 0) {     //end of count down
                                        RxView.enabled(validateCodeBtn).accept(true);
                                        RxTextView.text(validateCodeBtn).accept("验证码");
                                        TMCountDown.cancel();     //release the resource
                                    } else {
                                        // The string resource is formatted with the remaining
                                        // count, e.g. 45 at tick 15.
                                        RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, MAX_COUNT_TIME - number));
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(LoginByValidateCodeActivity.this, tmValidateCode.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable error) {
                        // Transport failures show a generic send-failed message instead of any
                        // server text.
                        Toast.makeText(LoginByValidateCodeActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable cause) {
                    }
                });
                return;
            } else {
                str = R.string.common_mobile_not_incorrect;
            }
        }
        Toast.makeText(LoginByValidateCodeActivity.this, getString(str), Toast.LENGTH_LONG).show();
    }

    /**
     * 短信验证码登录
     */
    private void loginByValidateCode() {
        String mobileStr = mobileEt.getText().toString();
        String validateCodeStr = validateCodeEt.getText().toString();

        // Checks run in order: empty number, malformed number, empty code; the first failure picks
        // the toast string, and only a full pass sends the request and returns before the toast.
        int str = R.string.common_mobile_is_null;

        if (TextUtils.isEmpty(mobileStr)) {

        } else if (!TMAccountValidatorUtil.isMobile(mobileStr)) {
            str = R.string.common_mobile_not_incorrect;
        } else if (TextUtils.isEmpty(validateCodeStr)) {
            str = R.string.common_validate_code_is_null;
        } else {
            JsonObject paramsJsonObject = new JsonObject();
            paramsJsonObject.addProperty("mobile", mobileStr);
            paramsJsonObject.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
            paramsJsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
            paramsJsonObject.addProperty("code", validateCodeStr);
            // The code login sends an empty password together with state
            // TYPE_LOGIN_BY_VALIDATE_CODE and the site code from the stored base config.
            paramsJsonObject.addProperty("password", "");
            paramsJsonObject.addProperty("channel_sources", TMUCConstant.CANNEL_SROUCE);

            tmModelManager.login(paramsJsonObject.toString(), new TMUserCallback<TMUser>() {
                @Override
                public void onNext(Object tag, int resultCode, String errorMessage, TMUser tmUser) {
                    // On 200 the server message is also shown, then member info is loaded;
                    // requestMemberNewInfo reads the user from TMSharedPUtil, so this path depends
                    // on a user being stored by then.
                    if (resultCode == 200) {
                        Toast.makeText(LoginByValidateCodeActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                        LoginByValidateCodeActivity.this.isFirstLogin = tmUser.isIs_first_login();

                        requestMemberNewInfo();

                    } else {
                        Toast.makeText(LoginByValidateCodeActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Object tag, Throwable error) {
                    Toast.makeText(LoginByValidateCodeActivity.this, getString(R.string.common_login_fail), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel(Object tag, Throwable cause) {
                }
            });
            return;
        }
        Toast.makeText(LoginByValidateCodeActivity.this, getString(str), Toast.LENGTH_LONG).show();
    }




    private void thirdLoginNew(int type) {
        LoginUtil.Login(type, LoginByValidateCodeActivity.this, new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int type, HashMap<String, Object> hashMap) {
                // The map is kept in a field and the rest is handed to thirdMHandler as message 0,
                // which calls thirdTMLoginUtilCancel on the handler's looper rather than inside
                // this callback.
                thirdhashMap = hashMap;
                Message message = new Message();
                message.what = 0;
                thirdMHandler.sendMessage(message);

            }

            @Override
            public void onError(int type, String message) {
                Toast.makeText(LoginByValidateCodeActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int type) {
                Toast.makeText(LoginByValidateCodeActivity.this, "登录取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the third-party account data to the server. Map values are cast directly, so uid,
     * member_name, openid and head_pic must be Strings and type and sex Integers; another type
     * throws ClassCastException, and a missing type key fails when it is unboxed to int.
     */
    private void thirdTMLoginUtilCancel(HashMap<String, Object> thirdhashMap) {
        TMEncryptBean encryptBean = new TMEncryptBean();
        Map<String, String> header = encryptBean.getEncryptHeader();

        JsonObject paramsJsonObject = new JsonObject();
        paramsJsonObject.addProperty("uid", (String) thirdhashMap.get("uid"));
        paramsJsonObject.addProperty("type", (Integer) thirdhashMap.get("type"));
        paramsJsonObject.addProperty("member_nickname", (String) thirdhashMap.get("member_name"));
        // Only type 2 logins include openid in the request.
        if (((int) thirdhashMap.get("type")) == 2) {
            paramsJsonObject.addProperty("openid", (String) thirdhashMap.get("openid"));
        }
        paramsJsonObject.addProperty("head_pic", (String) thirdhashMap.get("head_pic"));
        paramsJsonObject.addProperty("sex", (Integer) thirdhashMap.get("sex"));

        paramsJsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        paramsJsonObject.addProperty("channel_sources", TMUCConstant.CANNEL_SROUCE);
        TMUserAjaxModelImpl.getInstance(this, header).thirdLogin(paramsJsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String string) {
                Log.d(TAG, "onNext: " + string);
                Gson gson = new Gson();
                JsonObject responseJson = gson.fromJson(string, JsonObject.class);
                // A body that does not parse to a JSON object with a code field is treated as a
                // server error and shows the network-error toast.
                if (responseJson != null && responseJson.has("code")) {
                    int resultCode = responseJson.get("code").getAsInt();
                    if (200 == resultCode) {
                        if (responseJson.has("data")) {
                            JsonObject data = responseJson.getAsJsonObject("data");
                            if (data != null && data.has("member_info")) {
                                JsonObject meberObject = data.getAsJsonObject("member_info");
                                TMUser tmUser = gson.fromJson(meberObject.toString(), TMUser.class);

                                // The user is saved only when member_info parses and token is
                                // present; a 200 response without them changes nothing on screen.
                                if (data.has("token") && tmUser != null) {
                                    if (data.has("appname")) {
                                        tmUser.setAppName(data.get("appname").getAsString());
                                    }
                                    tmUser.setToken(data.get("token").getAsString());

                                    // Saving must come before requestMemberNewInfo, which looks up
                                    // the stored user's member code.
                                    TMSharedPUtil.saveTMUser(LoginByValidateCodeActivity.this, tmUser);

                                    LoginByValidateCodeActivity.this.isFirstLogin = tmUser.isIs_first_login();

                                    requestMemberNewInfo();



                                }
                            }
                        }
                    } else if (resultCode == 510) {///去未绑定手机页面
                        // Code 510 opens BindMobileNewActivity with the same request JSON as its
                        // data extra; this page stays open underneath.
                        Intent intent = new Intent(LoginByValidateCodeActivity.this, BindMobileNewActivity.class);
                        intent.putExtra("data", paramsJsonObject.toString());
                        startActivity(intent);
                    } else {
                        // Any other code expects a msg field in the response and shows it.
                        String msg = responseJson.get("msg").getAsString();
                        Toast.makeText(LoginByValidateCodeActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    //服务器错误
                    Toast.makeText(LoginByValidateCodeActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable error) {
                Toast.makeText(LoginByValidateCodeActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                Toast.makeText(LoginByValidateCodeActivity.this, "请求取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        postLoginMessage();
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();

        // findViewById returns null when the layout has no such header, so the colour is only
        // applied if it exists.
        View contentHeadView = findViewById(R.id.base_header_rl);
        if (contentHeadView != null) {
            contentHeadView.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Uses loginBtn and validateCodeBtn, so it relies on those fields having been assigned
        // before the theme is applied.
        loginBtn.setBackground(createCommonButton(themeColor));

        GradientDrawable drawableCode = new GradientDrawable();
        // Converts 13 dp to pixels, e.g. density 3 gives 39 px; the stroke width of 1 is in raw
        // pixels.
        float dp_13 = getResources().getDisplayMetrics().density * 13;
        drawableCode.setCornerRadius(dp_13);
        drawableCode.setStroke(1, themeColor);
        drawableCode.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable drawableCodeDisable = new GradientDrawable();
        drawableCodeDisable.setCornerRadius(dp_13);
        drawableCodeDisable.setStroke(1, getResources().getColor(R.color.common_light_gray_text_color3));
        drawableCodeDisable.setShape(GradientDrawable.RECTANGLE);

        // States are matched in the order added and the empty state set matches anything, so the
        // enabled entry must come first or the disabled outline would always be drawn.
        StateListDrawable drawableListCode = new StateListDrawable();
        drawableListCode.addState(new int[]{android.R.attr.state_enabled}, drawableCode);
        drawableListCode.addState(new int[]{}, drawableCodeDisable);
        validateCodeBtn.setBackground(drawableListCode);

        // Same ordering rule as the background: the enabled colour is listed before the catch-all
        // gray.
        validateCodeBtn.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{}},
                new int[]{themeColor, getResources().getColor(R.color.common_light_gray_text_color3)}
        ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update this activity's button after it is
        // gone.
        TMCountDown.cancel();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void requestMemberNewInfo() {
        TMEncryptBean encryptBean = new TMEncryptBean();
        Map<String, String> header = encryptBean.getEncryptHeader();

        // Fetches member data for the stored user's member code; getTMUser must return a user here
        // or the call fails before any request is sent.
        TMLoginedUserAjaxModelImpl.getInstance(this, header).getMemberInfoNew(TMSharedPUtil.getTMUser(this).getMember_code(),new RxStringCallback() {
            @Override
            public void onNext(Object tag, String string) {
                Log.d(TAG, "onNext: " + string);
                Gson gson = new Gson();
                JsonObject responseJson = gson.fromJson(string, JsonObject.class);
                if (responseJson != null && responseJson.has("code")) {
                    int resultCode = responseJson.get("code").getAsInt();
                    if (200 == resultCode) {
                        if (responseJson.has("data")) {

                            JsonObject memberInfoJson = responseJson.getAsJsonObject("data");
                            //个人的基本信息
                            MemberInfo.getInstance().parsingMessage(memberInfoJson);

                            // parsingMessage has to fill the MemberInfo singleton before its point
                            // config is read.
                            PointConfig pointConfig = MemberInfo.getInstance().getPointConfig();

                            // The dialog appears only when all three hold, e.g. a first login with
                            // the switch on and 10 points; its dismiss listener posts the same two
                            // events as the other branches, so closing the page waits for the
                            // dialog.
                            if (LoginByValidateCodeActivity.this.isFirstLogin && pointConfig.isFirstLoginSwitch() && pointConfig.getFirstLogin() > 0) {
                                showRewardDialog(DIALOG_GIFT_PICTURE, pointConfig.getFirstLogin(), "新用户奖励", new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        EventBus.getDefault().post(new MemberPointChangeEvent());
                                        EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
                                    }
                                });
                            } else {
                                EventBus.getDefault().post(new MemberPointChangeEvent());
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
                            }
                        } else {
                            // Every response that has a code ends by posting
                            // ModifyMemberSuccessEvent, which makes showMemberInfo close this
                            // page; a response without a code posts nothing.
                            EventBus.getDefault().post(new MemberPointChangeEvent());
                            EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
                        }
                    } else {

                        EventBus.getDefault().post(new MemberPointChangeEvent());
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable error) {
                // Failure still posts the success event so the page closes without fresh member
                // info; MemberPointChangeEvent is not posted on this path.
                EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                EventBus.getDefault().post(new ModifyMemberSuccessEvent(true));
            }
        });
    }

    /**
     * Broadcasts the login outcome as an openLoginInterface callback event: result 0 with an empty
     * message when a stored user with a member code exists, otherwise result 1 with the message
     * "error".
     */
    private void postLoginMessage() {
        TMCallBackMessageEvent event = new TMCallBackMessageEvent();
        //事件名称
        event.action = "openLoginInterface";
        String errorMessage = "";

        //成功回调结果
        event.result = 0;

        // The outcome is judged from stored data rather than from a network result, so it reflects
        // whatever user TMSharedPUtil holds at this point.
        if (TMSharedPUtil.getTMUser(this) == null || TextUtils.isEmpty(TMSharedPUtil.getTMUser(this).getMember_code())) {
            //失败回调结果
            event.result = 1;

            errorMessage = "error";
        }
        event.message = errorMessage;
        EventBus.getDefault().post(event);
    }
}
