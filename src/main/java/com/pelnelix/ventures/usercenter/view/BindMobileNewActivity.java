/*
 * Binds a mobile number either to a third-party login (intent extra "data", a JSON request) or to
 * an already logged-in member (extra "member_code"), and closes itself if neither extra is given.
 * The user requests an SMS code, which starts a 60-step countdown on the code button, then
 * submits. goBindMobile validates the input and routes to bindThirdAccount or bindSystemAccount by
 * type. On a 200 reply carrying member_info and token, both paths save the returned user, post
 * ModifyMemberSuccessEvent and finish. Leaving a member binding while the stored user has no
 * mobile clears the saved user in onDestroy.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.LoginByValidateCodeActivity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号（第三方账号登录或已登录用户）
 */
public class BindMobileNewActivity extends UCBaseActivity {

    private EditText mobileEt;
    private EditText validateCodeEt;
    private TextView validateCodeBtn;
    private Button bindButton;

    /**
     * Request body parsed from the "data" extra; it is only set for type 1, where bindThirdAccount
     * adds mobile and code to it before sending.
     */
    private JsonObject jsonCode;
    private int type = 0;//0 非法，1 第三方登录的绑定，2 登录用户的绑定
    /**
     * Member code from the "member_code" extra; it is only set for type 2 and is sent by
     * bindSystemAccount.
     */
    private String memberCode;
    /**
     * Set once a countdown starts, so onDestroy knows to cancel it.
     */
    private boolean counting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile_new);
        // initIntent must run first so that type and its request data are set before any click can
        // reach goBindMobile.
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // When both extras exist, "data" wins and the screen is treated as a third-party binding.
        if (intent != null && intent.hasExtra("data")) {
            Gson gson = new Gson();
            jsonCode = gson.fromJson(intent.getStringExtra("data"), JsonObject.class);
            type = 1;
            return;
        } else if (intent != null && intent.hasExtra("member_code")) {
            memberCode = intent.getStringExtra("member_code");
            type = 2;
            return;
        }
        // finish only schedules closing, so onCreate still goes on to initView with type left at
        // 0, for which goBindMobile sends nothing.
        finish();
    }

    private void initView() {
        mobileEt = (EditText) findViewById(R.id.mobile_et);
        validateCodeEt = (EditText) findViewById(R.id.validate_code_et);
        validateCodeBtn = (TextView) findViewById(R.id.validate_code_btn);
        bindButton = (Button) findViewById(R.id.bind_btn);

        // throttleFirst drops further taps within one second of an accepted one, so a double tap
        // sends only one code request; the bind button below uses the same guard.
        RxView.clicks(validateCodeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                getValidateCode();
            }
        });

        RxView.clicks(bindButton).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                goBindMobile();
            }
        });

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //验证手机号
                if (TMAccountValidatorUtil.isMobile(editable.toString())) {
                    // The code button is only clickable while the field holds a number
                    // TMAccountValidatorUtil accepts; getValidateCode still rechecks the number
                    // itself.
                    validateCodeBtn.setEnabled(true);
                } else {
                    validateCodeBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        String mobile = mobileEt.getText().toString();
        // An empty field and a malformed number get different messages, and either one stops
        // before any request is sent.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(BindMobileNewActivity.this, getString(R.string.common_mobile_is_null), Toast.LENGTH_LONG).show();
            return;
        } else if (!TMAccountValidatorUtil.isMobile(mobile)) {
            Toast.makeText(BindMobileNewActivity.this, getString(R.string.common_mobile_not_incorrect), Toast.LENGTH_LONG).show();
            return;
        }
        // A fresh local object, separate from the jsonCode field, so requesting a code never
        // alters the third-party request body.
        JsonObject jsonCode = new JsonObject();
        jsonCode.addProperty("mobile", mobile);
        // The code is requested with the login type in both binding modes.
        jsonCode.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);
        TMModelManager.getInstance(this).getValidateCode(jsonCode.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object obj, int i, String s, TMValidateCode body) {
                // Any code other than 200 shows the server message and starts no countdown,
                // leaving the button usable.
                if (body.getCode() != 200) {
                    Toast.makeText(BindMobileNewActivity.this, body.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // RxView.enabled returns a consumer; accept(false) disables the button for the
                    // countdown, and a failure here is ignored so the countdown still starts.
                    RxView.enabled(validateCodeBtn).accept(false);
                } catch (Exception e) {
                }
                counting = true;
                TMCountDown.interval(1, new TMCountDown.IRxNext() {
                    @Override
                    public void doNext(long number) throws Exception {
                        // numberCount is the seconds left: with tick n the label shows 60 - n, so
                        // tick 59 shows 1, and once n reaches 60 the button is re-enabled,
                        // relabelled and the timer cancelled.
                        long numberCount = 60 - number;
                        if (numberCount <= 0) {
                            RxView.enabled(validateCodeBtn).accept(true);
                            RxTextView.text(validateCodeBtn).accept("验证码");
                            TMCountDown.cancel();
                            return;
                        }
                        // The label comes from the common_validate_code_count_down string,
                        // formatted with the seconds left.
                        RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, numberCount));
                    }
                });
            }


            @Override
            public void onCancel(Object obj, Throwable throwable) {

            }

            @Override
            public void onError(Object obj, Throwable throwable) {
                // A failed code request only shows a toast; the button stays enabled and counting
                // stays false.
                Toast.makeText(BindMobileNewActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 去绑定
     */
    private void goBindMobile() {
        // Checks run in order (empty mobile, malformed mobile, empty code), and the first failure
        // shows its toast and stops.
        String mobile = mobileEt.getText().toString();
        String code = validateCodeEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(BindMobileNewActivity.this, getString(R.string.common_mobile_is_null), Toast.LENGTH_LONG).show();
            return;
        } else if (!TMAccountValidatorUtil.isMobile(mobile)) {
            Toast.makeText(BindMobileNewActivity.this, getString(R.string.common_mobile_not_incorrect), Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(BindMobileNewActivity.this, getString(R.string.common_validate_code_is_null), Toast.LENGTH_LONG).show();
            return;
        }

        // Type 0, set when the intent carried neither extra, falls through and sends nothing.
        if (type == 1) {//绑定第三方
            bindThirdAccount(mobile, code);
        } else if (type == 2) {
            bindSystemAccount(mobile, code);
        }
    }

    /**
     * 绑定第三方
     */
    private void bindThirdAccount(String moble, String validateCode) {
        // A new encryption header is built for each request and passed to the model instance.
        TMEncryptBean tmEncryptBean = new TMEncryptBean();
        // addProperty replaces existing members, so a retry overwrites the previous mobile and
        // code in the shared jsonCode instead of adding duplicates.
        jsonCode.addProperty("mobile", moble);
        jsonCode.addProperty("code", validateCode);
        TMUserAjaxModelImpl.getInstance(this, tmEncryptBean.getEncryptHeader()).thirdLogin(jsonCode.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object o, String s) {
                Log.d(TAG, "onNext");
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(s, JsonObject.class);
                // A reply that does not parse to an object with a "code" field is reported as a
                // network error.
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if (200 == code) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            if (data != null) {
                                if (data.has("member_info")) {
                                    TMUser user = gson.fromJson(data.getAsJsonObject("member_info").toString(), TMUser.class);
                                    // Success needs data, member_info and token all present, with
                                    // appname optional; if any required part is missing, nothing
                                    // is saved, no message shows and the screen stays open.
                                    if (data.has("token") && user != null) {
                                        if (data.has("appname")) {
                                            user.setAppName(data.get("appname").getAsString());
                                        }
                                        user.setToken(data.get("token").getAsString());
                                        TMSharedPUtil.saveTMUser(BindMobileNewActivity.this, user);
                                        // Saving comes before the event, so the stored user
                                        // already holds the new token when the event is posted.
                                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                        Toast.makeText(BindMobileNewActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }
                        }
                    } else if (511 == code) {
                        // 手机号已被绑定
                        new AlertDialog.Builder(BindMobileNewActivity.this)
                                .setMessage("绑定失败，该手机号已经被绑定，请更换手机号或者使用该手机号登录后前往“个人中心”解绑第三方账号后再进行绑定。")
                                .setPositiveButton("前往解绑", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Choosing to unbind also posts the change event and
                                        // replaces this screen with LoginByValidateCodeActivity.
                                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                        startActivity(new Intent(BindMobileNewActivity.this, LoginByValidateCodeActivity.class));
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        // Any code other than 200 or 511 shows the reply's "msg" field.
                        Toast.makeText(BindMobileNewActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(BindMobileNewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel(Object o, Throwable throwable) {
                // Cancellation and errors only show a toast; the inputs and countdown are left as
                // they are, so the user can retry.
                Toast.makeText(BindMobileNewActivity.this, "请求取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Object o, Throwable throwable) {
                Toast.makeText(BindMobileNewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 绑定系统账号
     */
    private void bindSystemAccount(String moble, String validateCode) {
        // Builds a new request rather than reusing jsonCode, which is only filled for type 1.
        TMEncryptBean tmEncryptBean = new TMEncryptBean();
        JsonObject json = new JsonObject();
        json.addProperty("mobile", moble);
        json.addProperty("code", validateCode);
        // memberCode is the value read in initIntent for type 2; site_code is read from the stored
        // base config at send time.
        json.addProperty("member_code", memberCode);
        json.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        TMLoginedUserAjaxModelImpl.getInstance(this, tmEncryptBean.getEncryptHeader()).bindMobile(json.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object o, String s) {
                Gson gson = new Gson();
                // A null or code-less reply falls to the network-error toast below, as in
                // bindThirdAccount.
                JsonObject jsonObject = gson.fromJson(s, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if (200 == code) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            if (data != null) {
                                if (data.has("member_info")) {
                                    TMUser user = gson.fromJson(data.getAsJsonObject("member_info").toString(), TMUser.class);
                                    // Same success rules as bindThirdAccount, except that this
                                    // path has no 511 case and opens UserCenterActivity before
                                    // finishing.
                                    if (data.has("token") && user != null) {
                                        if (data.has("appname")) {
                                            user.setAppName(data.get("appname").getAsString());
                                        }
                                        user.setToken(data.get("token").getAsString());
                                        TMSharedPUtil.saveTMUser(BindMobileNewActivity.this, user);
                                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                        Toast.makeText(BindMobileNewActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(BindMobileNewActivity.this, UserCenterActivity.class));
                                        finish();
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BindMobileNewActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(BindMobileNewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel(Object o, Throwable throwable) {
                Toast.makeText(BindMobileNewActivity.this, "请求取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Object o, Throwable throwable) {
                Toast.makeText(BindMobileNewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back header area is handled here; the code and bind buttons use the RxView
        // subscriptions from initView.
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update this screen's button after
        // destruction.
        if (counting) TMCountDown.cancel();
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        // For a member binding, leaving while the stored user still has no mobile clears the saved
        // user and posts the change event, so the stored login is dropped unless a mobile was
        // saved.
        if (TextUtils.isEmpty(tmUser.getMobile()) && type == 2) {
            TMSharedPUtil.clearTMUser(this);
            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        View headerRl = findViewById(R.id.base_header_rl);
        if (headerRl != null) {
            headerRl.setBackgroundColor(themeColor);
        }
        // bindButton and validateCodeBtn must already be assigned by initView when this runs.
        bindButton.setBackground(createCommonButton(themeColor));
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Corners of 13 dp are converted to pixels by density; the stroke width of 1 is in pixels.
        gradientDrawable.setCornerRadius(density * 13);
        gradientDrawable.setStroke(1, themeColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable gradientDrawableDisable = new GradientDrawable();
        gradientDrawableDisable.setCornerRadius(density * 13);
        gradientDrawableDisable.setStroke(1, getResources().getColor(R.color.common_light_gray_text_color3));
        gradientDrawableDisable.setShape(GradientDrawable.RECTANGLE);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawable);
        // StateListDrawable uses the first matching state, so the empty catch-all must come after
        // state_enabled or the gray border would always show.
        stateListDrawable.addState(new int[]{}, gradientDrawableDisable);
        validateCodeBtn.setBackground(stateListDrawable);

        //可用状态颜色
        int mPressedColor = themeColor;
        //不可用状态颜色
        int mDefaultColor = getResources().getColor(R.color.common_light_gray_text_color3);
        // colors pairs with states by index: colors[0] is for enabled and colors[1] for the
        // default.
        int[] colors = new int[]{mPressedColor, mDefaultColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_enabled};
        // The same first-match rule applies: enabled text takes the theme color and every other
        // state takes the gray, matching the border above.
        states[1] = new int[]{};// default
        ColorStateList colorStateList = new ColorStateList(states, colors);
        validateCodeBtn.setTextColor(colorStateList);
    }
}
