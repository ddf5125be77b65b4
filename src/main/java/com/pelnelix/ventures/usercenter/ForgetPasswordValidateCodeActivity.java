/*
 * Second step of password recovery: it receives the phone number from the "mobile" extra and lets
 * the user type the code sent to it. The code is checked with the server before
 * ModifyPassWordActivity opens with the same number. A 60-second countdown on the send button
 * starts as soon as the screen is created and again after each successful resend, and it keeps
 * that button disabled while it runs. Both buttons are throttled to one accepted click per second.
 * A ModifyPassWordSuccessEvent from EventBus closes the screen, and onDestroy cancels the
 * countdown and unregisters.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordValidateCodeActivity extends UCBaseActivity {

    /**
     * This is the phone number passed from the first step. It stays null when the intent carries
     * no extras, and getValidateCode then reports it as an empty number.
     */
    private String mobile;

    /**
     * Length of the resend countdown in seconds, since ticks come once per second. startCountDown
     * subtracts each tick number from it to get the seconds shown.
     */
    private static long MAX_COUNT_TIME = 60;

    private EditText validateCodeEt;
    private Button nextBtn;
    private Button validateCodeBtn;

    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_validate_code);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }

        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText("密码找回");

        validateCodeEt = (EditText) findViewById(R.id.validate_code_et);
        nextBtn = (Button) findViewById(R.id.next_btn);
        validateCodeBtn = (Button) findViewById(R.id.validate_code_btn);

        tmModelManager = TMModelManager.getInstance(this);

        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any single character enables Next; the code's length and content are left to the
                // server to judge.
                if (s.length() >= 1) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The send button requests a fresh code, and the throttle drops extra clicks within one
        // second of an accepted one.
        RxView.clicks(validateCodeBtn).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getValidateCode();
            }
        });

        RxView.clicks(nextBtn).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                checkCode();
            }
        });

        // The countdown starts at once because this screen is only opened after the first step's
        // code request succeeded.
        startCountDown();
    }

    /**
     * Posts the number and the typed code as JSON and moves on to setting a new password only when
     * the response body's code is 200. An empty field shows a toast and sends nothing.
     */
    private void checkCode() {
        String validateCode = validateCodeEt.getText().toString();
        if (TextUtils.isEmpty(validateCode)) {
            Toast.makeText(this, getString(R.string.common_validate_code_is_null), Toast.LENGTH_LONG).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code", validateCode);

        tmModelManager.checkCode(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int code, String msg, TMResponse data) {
                if (data.getCode() != 200) {
                    // Unlike the send-code callbacks, this shows the callback's msg argument
                    // rather than data.getMsg().
                    Toast.makeText(ForgetPasswordValidateCodeActivity.this, msg, Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(ForgetPasswordValidateCodeActivity.this, getString(R.string.common_validate_success), Toast.LENGTH_LONG).show();

                // This screen is not finished here. It stays below ModifyPassWordActivity until a
                // ModifyPassWordSuccessEvent closes it, so Back returns to code entry.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(ForgetPasswordValidateCodeActivity.this, ModifyPassWordActivity.class);
                bundle.putString("mobile", mobile);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Failures reported through onError show a generic validation-failure text.
                Toast.makeText(ForgetPasswordValidateCodeActivity.this, getString(R.string.common_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });

    }

    /**
     * Resends a code for the same number with the same forget-password state as the first step.
     * The number is validated again because it comes from the intent, not from input on this
     * screen.
     */
    private void getValidateCode() {
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_is_null), Toast.LENGTH_LONG).show();
            return;
        }

        boolean isMobile = TMAccountValidatorUtil.isMobile(mobile);
        if (!isMobile) {
            Toast.makeText(this, getString(R.string.common_mobile_not_incorrect), Toast.LENGTH_LONG).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_FORGET_PASSWORD);

        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int code, String msg, TMValidateCode data) {
                if (data.getCode() != 200) {
                    Toast.makeText(ForgetPasswordValidateCodeActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }

                // A successful resend restarts the countdown, disabling the button again for
                // MAX_COUNT_TIME seconds.
                startCountDown();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(ForgetPasswordValidateCodeActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Disables the send button first, then rewrites its label on each tick with the seconds left
     * until the limit is reached.
     */
    private void startCountDown() {
        try {
            // Consumer.accept is declared to throw Exception, so the call has to be wrapped.
            // Disabling before the first tick means the button cannot be pressed at any point of
            // the countdown.
            RxView.enabled(validateCodeBtn).accept(false);
        } catch (Exception e) {
        }

        // ticks once per second; re-enables the send button when MAX_COUNT_TIME is reached
        TMCountDown.interval(1, new TMCountDown.IRxNext() {

            @Override
            public void doNext(long number) throws Exception {
                // With MAX_COUNT_TIME at 60, a tick of 45 leaves 15 seconds, and a tick of 60
                // gives 0. At 0 the button's text and enabled state are restored and the timer
                // stops. The <= also covers any tick past the limit.
                if (MAX_COUNT_TIME - number <= 0) {
                    RxView.enabled(validateCodeBtn).accept(true);
                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_send_validate_code));

                    TMCountDown.cancel();
                    return;
                }

                // The remaining seconds fill the count-down string resource's format argument.
                RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, (MAX_COUNT_TIME - number)));

            }
        });
    }

    /**
     * Each setBackground or setBackgroundColor call replaces the previous background, so the final
     * calls pick the drawables for both buttons. The header ends with themeColor or
     * nightThemeColor.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLayout = (LinearLayout) findViewById(R.id.basics_ll);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.base_header_rl);
        basicsLayout.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        headerLayout.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor:getResources().getColor(R.color.base_header_bg_color_night));
        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        validateCodeBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        nextBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton() : createNightCommonButton());
        validateCodeBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton() : createNightCommonButton());
        headerLayout.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor:nightThemeColor);
    }

    /**
     * Runs on the main thread because it calls finish, clearing this step from the back stack once
     * the flow reports success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(ModifyPassWordSuccessEvent modifyPassWordSuccessEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the tick callback from updating validateCodeBtn after the activity is
        // gone.
        TMCountDown.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only the back area closes the screen; other view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }
}
