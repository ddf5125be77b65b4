/*
 * Lets a user reset a password by mobile number and a verification code. Editing the mobile field
 * enables the code button only while the text passes TMAccountValidatorUtil.isMobile, and a
 * throttled click requests a code; on a 200 reply the button is disabled and relabelled once per
 * tick of a TMCountDown countdown until MAX_COUNT_TIME is reached. The login button goes through
 * onClick to checkInput, which validates mobile, code and two matching passwords in that order,
 * then sends them with the site code to updatePassword and closes the screen on a 200 reply. The
 * counting flag links the code request to onDestroy, which cancels the countdown only if one was
 * started. initTheme gives the code button enabled and disabled border and text colours derived
 * from themeColor.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ForgetPasswordNewActivity extends UCBaseActivity {

    private EditText mobileEt;
    private EditText validateCodeEt;
    private TextView validateCodeBtn;
    private TextView pswTv1;
    private TextView pswTv2;
    private TextView loginBtn;
    /**
     * Number of countdown ticks before the code button is restored; it is compared against the
     * tick value passed to doNext.
     */
    private static long MAX_COUNT_TIME = 60;
    /**
     * Set when a countdown starts; onDestroy reads it to decide whether TMCountDown needs
     * cancelling.
     */
    private boolean counting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_new);

        initView();
    }

    private void initView() {

        // The views are bound here, so initTheme's later use of loginBtn and validateCodeBtn
        // relies on initView having run.
        mobileEt = (EditText) findViewById(R.id.mobile_et);
        validateCodeEt = (EditText) findViewById(R.id.validate_code_et);
        validateCodeBtn = (TextView) findViewById(R.id.validate_code_btn);
        pswTv1 = (TextView) findViewById(R.id.psw_1);
        pswTv2 = (TextView) findViewById(R.id.psw_2);
        loginBtn = (TextView) findViewById(R.id.login_btn);

        mobileEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit. A valid number enables the button and resets its label to
                // the default text; an invalid or empty one disables it.
                String mobile = s.toString();
                if (TMAccountValidatorUtil.isMobile(mobile)) {
                    validateCodeBtn.setEnabled(true);
                    validateCodeBtn.setText("获取验证码");
                } else {
                    validateCodeBtn.setEnabled(false);
                }

            }
        });

        // throttleFirst keeps only the first click in each one-second window, so rapid taps send a
        // single code request.
        RxView.clicks(validateCodeBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getValidateCode();
                    }
                });
    }

    /**
     * Repeats the mobile checks, so an empty or invalid number gives a toast instead of a request.
     */
    private void getValidateCode() {

        int msg = -1;
        String mobile = mobileEt.getText().toString();
        if (!TextUtils.isEmpty(mobile)) {
            if (TMAccountValidatorUtil.isMobile(mobile)) {

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("mobile", mobile);
                // The state field carries the TYPE_LOGIN validate-code type constant.
                jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);

                TMModelManager.getInstance(this).getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
                    @Override
                    public void onNext(Object tag, int statusCode, String errorMsg, TMValidateCode value) {


                        // Only a code of 200 starts the countdown; any other code shows the
                        // server's own message.
                        if (value.getCode() == 200) {

                            try {
                                // The Consumer's accept is declared to throw, so the call is
                                // wrapped and any exception is dropped.
                                RxView.enabled(validateCodeBtn).accept(false);
                            } catch (Exception e) {
                                //Do nothing
                            }

                            counting = true;
                            TMCountDown.interval(1, new TMCountDown.IRxNext() {
                                @Override
                                public void doNext(long aLong) throws Exception {

                                    // If ticks count up from 0, the label reads 60 at tick 0 and 1
                                    // at tick 59; at tick 60 the difference is 0, so the button is
                                    // re-enabled, the default label restored and the timer
                                    // cancelled before the count-down text is shown.
                                    if ((MAX_COUNT_TIME - aLong) <= 0) {
                                        RxView.enabled(validateCodeBtn).accept(true);
                                        RxTextView.text(validateCodeBtn).accept("获取验证码");
                                        TMCountDown.cancel();
                                        return;
                                    }

                                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, (MAX_COUNT_TIME - aLong)));

                                }
                            });

                        } else {
                            Toast.makeText(ForgetPasswordNewActivity.this, value.getMsg(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        // A failed request shows a generic send-failure message rather than a
                        // server message.
                        Toast.makeText(ForgetPasswordNewActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable cause) {

                    }
                });

                // Returning here skips the shared toast at the end, which is only for the two
                // validation failures.
                return;
            } else {
                msg = R.string.common_mobile_not_incorrect;
            }
        } else {
            msg = R.string.common_mobile_is_null;
        }


        // Either the empty or the invalid branch has set msg to a string resource before this line
        // is reached.
        Toast.makeText(this, getString(msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {

        // back_rl closes the screen and login_btn runs checkInput; clicks on other ids do nothing.
        int i = v.getId();
        if (i == R.id.back_rl) {
            finish();
        } else if (i == R.id.login_btn) {
            checkInput();
        }

    }

    /**
     * Validates in order and stops at the first failure with a toast: empty mobile, invalid
     * mobile, empty code, either password empty, passwords differ. For example, entries "abc" and
     * "abd" pass the emptiness check and fail the equality check, so no request is sent.
     */
    private void checkInput() {

        int msg = -1;
        String msg2 = "";

        String mobile = mobileEt.getText().toString();
        String code = validateCodeEt.getText().toString();
        String psw1 = pswTv1.getText().toString();
        String psw2 = pswTv2.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            msg = R.string.common_mobile_is_null;

            Toast.makeText(this, getString(msg), Toast.LENGTH_LONG).show();
            return;
        }

        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            msg = R.string.common_mobile_not_incorrect;

            Toast.makeText(this, getString(msg), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            msg2 = "请填写验证码";

            Toast.makeText(this, msg2, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(psw1) || TextUtils.isEmpty(psw2)) {
            msg2 = "请输入新的密码";

            Toast.makeText(this, msg2, Toast.LENGTH_LONG).show();
            return;
        }

        if (!psw1.equals(psw2)) {
            msg2 = "请确保两次输入的密码一致";

            Toast.makeText(this, msg2, Toast.LENGTH_LONG).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        // The site code comes from the stored base configuration, not from user input.
        jsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("password", psw1);

        // The model instance is obtained with a header produced by TMEncryptBean.
        TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader())
                .updatePassword(jsonObject.toString(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String value) {

                        Gson gson = new Gson();
                        // The reply is parsed as raw JSON; a null result or one with no "code"
                        // field is reported as a network error.
                        JsonObject o = gson.fromJson(value, JsonObject.class);

                        if (o == null || !o.has("code")) {
                            Toast.makeText(ForgetPasswordNewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                            return;
                        }

                        int code = o.get("code").getAsInt();
                        String msg = o.get("msg").getAsString();

                        // Both outcomes show the server's msg, but only a 200 closes the screen.
                        if (code != 200) {
                            Toast.makeText(ForgetPasswordNewActivity.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ForgetPasswordNewActivity.this, msg, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        Toast.makeText(ForgetPasswordNewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable cause) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the TMCountDown timer started by getValidateCode so its ticks no longer update
        // this activity's views.
        if (counting) TMCountDown.cancel();
    }

    /**
     * 主题颜色回调 在该方法里初始化主题颜色
     */
    @Override
    protected void initTheme() {
        super.initTheme();

        // The header is looked up by id and skipped when the layout has none.
        View title = findViewById(R.id.base_header_rl);
        if (title != null) {
            title.setBackgroundColor(themeColor);
        }
        loginBtn.setBackground(createCommonButton(themeColor));
        // A 13dp radius converted to pixels, used here as the corner radius; at density 2.0 this
        // is 26px.
        float elevation = 13 * getResources().getDisplayMetrics().density;
        GradientDrawable g1 = new GradientDrawable();
        g1.setCornerRadius(elevation);
        // Enabled look: a 1px border in the theme colour.
        g1.setStroke(1, themeColor); //描边
        g1.setShape(GradientDrawable.RECTANGLE); //可以省略

        GradientDrawable g2 = new GradientDrawable();
        g2.setCornerRadius(elevation);
        // Disabled look: the same shape with a light gray border.
        g2.setStroke(1, getResources().getColor(R.color.common_light_gray_text_color3));
        g2.setShape(GradientDrawable.RECTANGLE);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable takes the first entry that matches, and the empty state set matches
        // every state, so the enabled entry must be added first or it would never be chosen.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, g1);
        stateListDrawable.addState(new int[]{}, g2);

        validateCodeBtn.setBackground(stateListDrawable);

        // The same first-match order applies to the text colours: the theme colour when enabled,
        // light gray otherwise.
        ColorStateList textColors = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{}
        }, new int[]{themeColor, getResources().getColor(R.color.common_light_gray_text_color3)});

        validateCodeBtn.setTextColor(textColors);
    }
}
