/*
 * Verification step of the password change: the user types the code received for the stored mobile
 * number and submits it through TMModelManager.checkCode, and a 200 reply opens
 * ModifyPassWordActivity. A resend button requests a new code with the same modify-password state
 * and, on success, restarts a countdown. The countdown keeps the button disabled and writes the
 * remaining count into its label. The countdown also starts as soon as the screen opens. Both
 * buttons accept at most one tap per second. The screen finishes when ModifyPassWordSuccessEvent
 * is posted, and onDestroy unregisters from EventBus and cancels the countdown.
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
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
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

/**
 * 验证验证码
 */
public class ModifyPasswordValidateCodeActivity extends UCBaseActivity {
    /**
     * Code typed by the user; its text decides whether nextBtn is enabled and is what checkCode
     * submits.
     */
    private EditText validateCodeEt;
    /**
     * Resend button; startCountDown disables it and rewrites its label on every tick until the
     * count reaches zero.
     */
    private Button validateCodeBtn;
    private Button nextBtn;

    private TMModelManager tmModelManager;
    private TMUser tmUser;

    /**
     * Countdown length in ticks: each tick shows MAX_COUNT_TIME minus the tick number, and the
     * resend button is re-enabled once that difference reaches 0.
     */
    private static long MAX_COUNT_TIME = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password_validate_code);
        // Guarded because registering the same subscriber twice makes EventBus throw; onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("验证手机号");
        validateCodeEt = (EditText) findViewById(R.id.validate_code_et);
        validateCodeBtn = (Button) findViewById(R.id.validate_code_btn);
        nextBtn = (Button) findViewById(R.id.next_btn);
        // Keeps the next button enabled only while at least one character of code is present;
        // clearing the field disables it again.
        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        // The first tap passes and any others within one second are dropped, so a quick double tap
        // cannot request two codes.
        RxView.clicks(validateCodeBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getValidateCode();
                    }
                });

        // Throttled the same way, so a double tap sends a single check request.
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        checkCode();
                    }
                });
        // Started on open, so the resend button is disabled from the moment the screen appears.
        startCountDown();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_rl) {
            finish();
        }
    }

    /**
     * 验证验证码
     */
    private void checkCode() {
        // The mobile number comes from the stored user, as in getValidateCode; only the code is
        // typed in.
        String mobile = tmUser.getMobile();
        String code = validateCodeEt.getText().toString();
        // An empty code is rejected locally with a toast and no request is sent.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, getString(R.string.common_validate_code_is_null), Toast.LENGTH_LONG).show();
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("mobile", mobile);
        object.addProperty("code",code);
        tmModelManager.checkCode(object.toString(), new RxResultCallback<TMResponse>(){

            @Override
            public void onError(Object o, Throwable throwable) {
                // A transport failure shows the generic failure toast; the typed code stays in the
                // field for another attempt.
                Toast.makeText(ModifyPasswordValidateCodeActivity.this, getString(R.string.common_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object o, Throwable throwable) {

            }

            @Override
            public void onNext(Object o, int code, String msg, TMResponse tmResponse) {
                // On a non-200 reply the toast shows the msg argument passed to onNext, not a
                // field read from tmResponse.
                if (tmResponse.getCode() != 200){
                    Toast.makeText(ModifyPasswordValidateCodeActivity.this, msg, Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ModifyPasswordValidateCodeActivity.this, getString(R.string.common_validate_success), Toast.LENGTH_LONG).show();
                    // No "mobile" extra is added, so ModifyPassWordActivity falls back to the
                    // stored user's number; this screen stays on the back stack until the success
                    // event finishes it.
                    startActivity(new Intent(ModifyPasswordValidateCodeActivity.this, ModifyPassWordActivity.class));
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        // Same presence and format checks as in ModifyPasswordMobileActivity, using the stored
        // number rather than user input.
        String mobile = tmUser.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_is_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_not_incorrect), Toast.LENGTH_LONG).show();
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("mobile", mobile);
        // The state must match the purpose used when the first code was sent, which is the
        // modify-password type.
        object.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_MODIFY_PASSWORD);
        tmModelManager.getValidateCode(object.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int requestTag, String errorMessage, TMValidateCode bean) {
                // Only a successful send restarts the countdown; on failure the toast appears and
                // the resend button keeps its current state.
                if (bean.getCode() == 200) {
                    startCountDown();
                } else {
                    Toast.makeText(ModifyPasswordValidateCodeActivity.this, bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(ModifyPasswordValidateCodeActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }
    /**
     * 开始验证码倒数
     */
    private void startCountDown() {
        // RxView.enabled returns a consumer whose accept declares Exception, which the try
        // absorbs. The button is disabled before ticking starts, so it takes no taps while the
        // count runs.
        try {
            RxView.enabled(validateCodeBtn).accept(false);
        } catch (Exception e) {

        }
        // Each tick passes its counter to doNext, and the label and enabled state are derived from
        // MAX_COUNT_TIME minus that counter.
        TMCountDown.interval(1, new TMCountDown.IRxNext() {
            @Override
            public void doNext(long number) throws Exception {
                // Example: at number 45 the label is formatted with 15; at number 60 the
                // difference is 0, so the button is re-enabled, its label is reset to the send
                // text and the countdown is cancelled. Using <= also ends the count for any number
                // past 60.
                if (MAX_COUNT_TIME - number <= 0) {
                    RxView.enabled(validateCodeBtn).accept(true);
                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_send_validate_code));
                    TMCountDown.cancel();
                } else {
                    RxTextView.text(validateCodeBtn).accept(getString(R.string.common_validate_code_count_down, MAX_COUNT_TIME - number));
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(ModifyPassWordSuccessEvent modifyPassWordSuccessEvent) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLl = (LinearLayout) findViewById(R.id.basics_ll);
        RelativeLayout baseHeaderRl = (RelativeLayout) findViewById(R.id.base_header_rl);
        //初始化主体背景
        basicsLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));

        //初始化头部视图
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        //初始化按钮
        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        validateCodeBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        // setBackground replaces the resource set two lines above, so the generated day or night
        // drawable is what nextBtn shows.
        nextBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton() : createNightCommonButton());
        // The same replacement applies to the resend button; its disabled state during the
        // countdown does not change which drawable is used.
        validateCodeBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton() : createNightCommonButton());
        // This later call overrides the header colour set above, so in night mode the header uses
        // nightThemeColor.
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling here stops further countdown ticks from writing to this activity's button
        // after it is destroyed.
        TMCountDown.cancel();
    }
}
