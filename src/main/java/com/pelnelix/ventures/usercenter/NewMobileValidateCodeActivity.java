/*
 * The second step of changing the phone number. It takes the new number from the "mobile" extra,
 * lets the user enter the code the server sent, and submits the number and code for checking. The
 * first step already asked for a code, so the resend countdown starts right away in onCreate, and
 * each accepted resend starts it again. When the check succeeds, the saved user gets the new
 * number and an optional points reward dialog may be shown. Then ModifyMemberSuccessEvent and
 * NewMobileSuccessEvent are posted and the screen finishes, and that event also closes the first
 * step.
 */
package com.pelnelix.ventures.usercenter;

import android.content.DialogInterface;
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
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.PointConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMobileValidateCodeActivity extends UCBaseActivity {

    private EditText validateCodeEt;
    private Button nextBtn, validateCodeBtn;

    private TMModelManager tmModelManager;

    /**
     * This is the length of the resend countdown, compared with the tick number passed to doNext.
     * It is static, so all instances share it.
     */
    private static long MAX_COUNT_TIME = 60;

    /**
     * This is the number from the first screen. If the intent carries no extras it stays null, and
     * TextUtils.isEmpty in getValidateCode reports that as an empty number.
     */
    private String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mobile_validate_code);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("验证新手机");

        validateCodeEt = findViewById(R.id.validate_code_et);
        nextBtn = findViewById(R.id.next_btn);
        validateCodeBtn = findViewById(R.id.validate_code_btn);

        tmModelManager = TMModelManager.getInstance(this);

        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code enables the next button. Clearing the field disables it
                // again.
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

        // Both buttons accept at most one tap per second, so quick repeated taps do not send
        // duplicate requests.
        RxView.clicks(validateCodeBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getValidateCode();
            }
        });

        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                checkCode();
            }
        });

        // The first screen opens this one only after the server accepted the code request, so the
        // resend button starts locked and counting down.
        startCountDown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    private void checkCode() {
        String validateCode = validateCodeEt.getText().toString();

        if (TextUtils.isEmpty(validateCode)) {
            Toast.makeText(this, getString(R.string.common_validate_code_is_null), Toast.LENGTH_LONG).show();
            return;
        }

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("mobile", mobile);
        dataObj.addProperty("code", validateCode);

        tmModelManager.checkCode(dataObj.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int id, String msg, TMResponse tmResponse) {
                // With any code other than 200, the callback's msg argument is shown and nothing
                // is saved.
                if (tmResponse.getCode() != 200) {
                    Toast.makeText(NewMobileValidateCodeActivity.this, msg, Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(NewMobileValidateCodeActivity.this, getString(R.string.common_new_mobile_set_success), Toast.LENGTH_LONG).show();

                // The saved user record changes only after the server confirms the code.
                TMUser tmUser = TMSharedPUtil.getTMUser(NewMobileValidateCodeActivity.this);
                tmUser.setMobile(mobile);
                TMSharedPUtil.saveTMUser(NewMobileValidateCodeActivity.this, tmUser);

                // 判断积分开关逻辑
                MemberInfo memberInfo = MemberInfo.getInstance();
                PointConfig pointConfig = memberInfo.getPointConfig();
                long modifyMobileTime = memberInfo.getMobileEditTine();
                // The reward is skipped if the mobile edit time is non-zero, the
                // perfect-information switch is off, or the mobile points are zero or less. For
                // example, edit time 0 with the switch on and 5 points leads to the dialog showing
                // 5. Any non-zero edit time posts the events and finishes at once.
                if (modifyMobileTime != 0 || !pointConfig.isPerfectInformationSwitch() || pointConfig.getMobile() <= 0) {
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    EventBus.getDefault().post(new NewMobileSuccessEvent());
                    finish();
                    return;
                }

                // The same two events and finish() run from the dismiss listener, so the flow ends
                // only after the user closes the reward dialog.
                showRewardDialog(DIALOG_GIFT_PICTURE, pointConfig.getMobile(), "绑定手机成功", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        EventBus.getDefault().post(new NewMobileSuccessEvent());
                        finish();
                    }
                });
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A failed request shows a general check-failure message and leaves the screen
                // open so the user can try again.
                Toast.makeText(NewMobileValidateCodeActivity.this, getString(R.string.common_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * This is the resend path. It runs the same empty and format checks as the first screen on the
     * carried-over number, then asks again for the same kind of code.
     */
    private void getValidateCode() {
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_is_null), Toast.LENGTH_LONG).show();
            return;
        }

        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            Toast.makeText(this, getString(R.string.common_mobile_not_incorrect), Toast.LENGTH_LONG).show();
            return;
        }

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("mobile", mobile);
        dataObj.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_VALIDATE_NEW_MOBILE);

        tmModelManager.getValidateCode(dataObj.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int id, String msg, TMValidateCode tmValidateCode) {
                if (tmValidateCode.getCode() != 200) {
                    Toast.makeText(NewMobileValidateCodeActivity.this, tmValidateCode.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }

                // The countdown starts again only after the server accepts the resend. A refusal
                // or an error leaves the button as it was.
                startCountDown();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(NewMobileValidateCodeActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * The resend button is disabled before the ticks begin. The RxView consumer declares a checked
     * exception, which is why the call is wrapped in try/catch.
     */
    private void startCountDown() {
        try {
            RxView.enabled(validateCodeBtn).accept(false);
        } catch (Exception e) {
        }

        TMCountDown.interval(1, new TMCountDown.IRxNext() {
            @Override
            public void doNext(long number) throws Exception {

                // Each tick shows MAX_COUNT_TIME minus the tick number, so with 60, tick 15 shows
                // 45. When the number reaches 60 the difference is 0. The button is then enabled
                // again, gets its send label back, and the countdown is cancelled.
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

    /**
     * This screen closes whenever a ModifyPassWordSuccessEvent is posted on the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(ModifyPassWordSuccessEvent event) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();

        LinearLayout backgroundLl = findViewById(R.id.basics_ll);
        RelativeLayout headerRl = findViewById(R.id.base_header_rl);

        backgroundLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        headerRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        nextBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton(themeColor) : createCommonButton(getResources().getColor(R.color.base_header_bg_color_night)));
        // The resend button uses the base class's default button drawable in day mode and its
        // night drawable otherwise. The other views follow the same colors as the first screen.
        validateCodeBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton() : createNightCommonButton());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown here stops later ticks from updating the button of a destroyed
        // screen.
        TMCountDown.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
