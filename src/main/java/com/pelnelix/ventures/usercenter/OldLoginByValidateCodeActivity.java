/*
 * Signs a user in with a mobile number and an SMS verification code. Tapping the code button
 * validates the number, asks TMModelManager for a login-type code, and on success disables the
 * button and runs a 60-tick countdown on its label. The login button checks the number and code
 * again, sends a JSON login request, and on success posts ModifyMemberSuccessEvent and finishes.
 * The activity also listens for that event on the main thread, so any success posted while it is
 * registered closes it. onDestroy stops the shared TMCountDown and unregisters from EventBus.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelnelix.ventures.api.callback.TMUserCallback;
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
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldLoginByValidateCodeActivity extends UCBaseActivity implements View.OnClickListener {

    private EditText mobileEt;
    private EditText validateCodeEt;
    private Button validateCodeBtn;
    private Button loginBtn;
    private TextView loginByPasswordTv;
    private TMModelManager tmModelManager;

    /**
     * Length of the resend countdown, counted in ticks of the countdown callback. doNext subtracts
     * the tick number from this value to get the seconds shown on the button.
     */
    private static long MAX_COUNT_TIME = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_validate_code);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("登录");

        mobileEt = (EditText) findViewById(R.id.mobile_et);
        validateCodeEt = (EditText) findViewById(R.id.validate_code_et);
        validateCodeBtn = (Button) findViewById(R.id.validate_code_btn);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginByPasswordTv = (TextView) findViewById(R.id.login_by_password_tv);

        // validateCodeBtn does not get this listener; its clicks reach getValidateCode only
        // through the Rx stream below.
        loginBtn.setOnClickListener(this);
        loginByPasswordTv.setOnClickListener(this);

        tmModelManager = TMModelManager.getInstance(this);

        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a rapid double tap sends one code request, not two.
        RxView.clicks(validateCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getValidateCode();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.login_btn) {
            loginByValidateCode();
        } else if (viewId == R.id.login_by_password_tv) {
            Intent intentToLoginByPassWord = new Intent(this, LoginByPassWordActivity.class);
            startActivity(intentToLoginByPassWord);
        } else if (viewId == R.id.back_rl) {
            finish();
        }
    }

    /**
     * Validates the typed number and then requests a code. The button is disabled and counts down
     * only after the server reports code 200. An invalid number, a server rejection or a network
     * error all leave the button enabled for another try.
     */
    private void getValidateCode() {
        String mobile = mobileEt.getText().toString();
        // Checks run in order: empty first, then format, so each case shows its own message.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_is_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_not_incorrect), Toast.LENGTH_LONG).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        // The state field tells the server this code is for login, not for another purpose such as
        // registration.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);
        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int totalPages, String message, TMValidateCode data) {
                // Success is judged by the code inside the returned TMValidateCode, not by the
                // callback's other arguments. On any other code, the server's own msg text is
                // shown.
                if (data.getCode() != 200) {
                    Toast.makeText(OldLoginByValidateCodeActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
                } else {
                    //倒计时
                    try {
                        // The button is disabled through the RxView consumer. Any exception is
                        // swallowed so that the countdown below still starts.
                        RxView.enabled(validateCodeBtn).accept(false);
                    } catch (Exception e) {

                    }
                    // The countdown fires doNext with a rising tick number. With MAX_COUNT_TIME at
                    // 60, tick 59 shows 1 on the label. At tick 60 the difference reaches 0, so
                    // the button is re-enabled, its text resets and the countdown is cancelled.
                    TMCountDown.interval(1, new TMCountDown.IRxNext() {
                        @Override
                        public void doNext(long number) throws Exception {
                            if (MAX_COUNT_TIME - number <= 0) {
                                RxView.enabled(validateCodeBtn).accept(true);
                                RxTextView.text(validateCodeBtn).accept(getString(R.string.common_send_validate_code));
                                TMCountDown.cancel();
                            } else {
                                RxTextView
                                        .text(validateCodeBtn)
                                        .accept(getString(R.string.common_validate_code_count_down, (MAX_COUNT_TIME - number)));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Object tag, Throwable error) {
                // Only a transport failure lands here. The countdown never started, so the button
                // is still usable.
                Toast.makeText(OldLoginByValidateCodeActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable error) {

            }
        });
    }

    /**
     * Logs in with the number and code. It repeats the number checks from getValidateCode, because
     * the user may edit the field after the code was sent. Beyond being non-empty, the code itself
     * is not checked on the device.
     */
    private void loginByValidateCode() {
        String mobile = mobileEt.getText().toString();
        String validateCode = validateCodeEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_is_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_not_incorrect), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(validateCode)) {
            Toast.makeText(this, getString(R.string.common_validate_code_is_null), Toast.LENGTH_LONG).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_VALIDATE_CODE);
        // site_code comes from the base config stored in shared preferences.
        jsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        jsonObject.addProperty("code", validateCode);
        // An empty password is sent because this login is authorized by the SMS code.
        jsonObject.addProperty("password", "");
        jsonObject.addProperty("channel_sources", TMUCConstant.CANNEL_SROUCE);
        tmModelManager.login(jsonObject.toString(), new TMUserCallback<TMUser>() {
            @Override
            public void onNext(Object tag, int totalPages, String message, TMUser data) {
                // Here the callback's totalPages argument is compared with 200 as the success
                // status. The server message is shown on both paths.
                if (totalPages != 200) {
                    Toast.makeText(OldLoginByValidateCodeActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(OldLoginByValidateCodeActivity.this, message, Toast.LENGTH_LONG).show();
                    // This activity subscribes to the same event, so showMemberInfo will also call
                    // finish on it.
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    finish();
                }
            }

            @Override
            public void onError(Object tag, Throwable error) {
                Toast.makeText(OldLoginByValidateCodeActivity.this, getString(R.string.common_login_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable error) {

            }
        });
    }


    /**
     * Finishes on any ModifyMemberSuccessEvent, including one posted by another screen such as the
     * password login reached from this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent modifyMemberSuccessEvent) {
        finish();
    }

    /**
     * Applies day or night colors. themeColor and nightThemeColor come from UCBaseActivity.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        int themeRid = TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color);
        LinearLayout basicsContainerLl = (LinearLayout) findViewById(R.id.basics_ll);
        RelativeLayout headerContainerRl = (RelativeLayout) findViewById(R.id.base_header_rl);
        basicsContainerLl.setBackgroundColor(getResources().getColor(themeRid));
        // The header color set here is replaced at the end of this method, where night mode uses
        // nightThemeColor instead.
        headerContainerRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        loginByPasswordTv.setTextColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                themeColor : getResources().getColor(R.color.main_text_color_night));

        loginBtn.setBackgroundResource(
                TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                        R.drawable.uc_common_btn_bg :
                        R.drawable.uc_common_btn_bg_night
        );
        validateCodeBtn.setBackgroundResource(
                TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                        R.drawable.uc_common_btn_bg :
                        R.drawable.uc_common_btn_bg_night
        );
        // setBackground replaces the resource drawable assigned just above. The drawable built by
        // createCommonButton or createNightCommonButton is what stays on the button.
        loginBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                createCommonButton() :
                createNightCommonButton());
        validateCodeBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                createCommonButton() :
                createNightCommonButton());
        headerContainerRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                themeColor : nightThemeColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Countdown ticks write to validateCodeBtn, so the countdown is stopped when the screen is
        // destroyed.
        TMCountDown.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
