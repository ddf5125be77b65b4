/*
 * Confirms the user's current mobile number with an SMS code before the number can be changed. On
 * open it reads the stored user, sets up the code field and two throttled buttons, and starts a
 * countdown that keeps the send-code button disabled. Sending a code posts the stored mobile with
 * the original-mobile validation type. Next posts that mobile with the typed code and, on a 200
 * response, opens NewMobileActivity. The page stays open until a NewMobileSuccessEvent arrives on
 * the EventBus, and onDestroy cancels the countdown and unregisters.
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
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMCountDown;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 修改手机号的验证旧手机号页面
 * */
public class ModifyMobileValidateMobileActivity extends UCBaseActivity {

    /**
     * Length of the countdown in ticks. startCountDown shows MAX_COUNT_TIME minus the tick number,
     * so with 60 the label reads 60 - 15 = 45 at tick 15, and the button comes back at tick 60.
     */
    private static long MAX_COUNT_TIME = 60 * 1;

    private Button nextBtn;

    /**
     * Snapshot of the stored user, read once in onCreate. Both requests send its mobile, never a
     * number typed on this page.
     */
    private TMUser tmUser;
    private TMModelManager tmModelManager;
    private EditText validateCodeEt;
    private Button validateCodeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile_validate_mobile);

        // The isRegistered check skips a second registration of this instance on the default bus.
        // It pairs with the guarded unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("手机号验证");

        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);

        validateCodeEt = findViewById(R.id.validate_code_et);
        validateCodeBtn = findViewById(R.id.validate_code_btn);
        nextBtn = findViewById(R.id.next_btn);

        validateCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code enables Next, even one made only of spaces, and checkCode
                // sends the text as typed.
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

        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap sends one request.
        RxView.clicks(validateCodeBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getValidateCode();
                    }
                });

        RxView.clicks(nextBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        checkCode();
                    }
                });

        // The timer starts as soon as the page opens, so the send button begins disabled and
        // counting down.
        startCountDown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        }
    }


    /**
     * Checks the typed code against the stored mobile. A non-200 code shows the server message and
     * stays here. A 200 opens NewMobileActivity without finishing this page. A failed call shows a
     * fixed failure toast.
     */
    private void checkCode() {
        String mobile = tmUser.getMobile();
        String code = validateCodeEt.getText().toString();
        // Guards against an empty field even though Next is disabled while the field is empty.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(ModifyMobileValidateMobileActivity.this, getString(R.string.common_validate_code_is_null), Toast.LENGTH_LONG).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code", code);
        tmModelManager.checkCode(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int resultCode, String msg, TMResponse response) {
                // A reply that arrives with a non-200 code shows the msg passed to onNext. This is
                // separate from onError, which shows a fixed string.
                if (response.getCode() != 200) {
                    Toast.makeText(ModifyMobileValidateMobileActivity.this, msg, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(ModifyMobileValidateMobileActivity.this, getString(R.string.common_validate_success), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ModifyMobileValidateMobileActivity.this, NewMobileActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
            }

            @Override
            public void onError(Object tag, Throwable cause) {
                Toast.makeText(ModifyMobileValidateMobileActivity.this, getString(R.string.common_validate_code_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server for a code for the stored mobile. It returns early with a toast when that
     * mobile is empty or fails TMAccountValidatorUtil.isMobile, so no request is made. The body of
     * a successful reply is not used.
     */
    private void getValidateCode() {
        String mobile = tmUser.getMobile();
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
        // Tags the request with TYPE_VALIDATE_ORIGINAL_MOBILE, the type this page uses when it
        // checks the current number.
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_VALIDATE_ORIGINAL_MOBILE);
        tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int resultCode, String msg, TMValidateCode response) {

            }

            @Override
            public void onCancel(Object tag, Throwable cause) {

            }

            @Override
            public void onError(Object tag, Throwable cause) {
                Toast.makeText(ModifyMobileValidateMobileActivity.this, getString(R.string.common_validate_code_not_incorrect), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Disables the send button, then relabels it on each TMCountDown tick until the remaining
     * count reaches zero.
     */
    private void startCountDown() {
        try {
            // The Consumer returned by RxView.enabled declares that accept can throw, hence the
            // try block. If it fails, the button's state is left as it was.
            RxView.enabled(validateCodeBtn).accept(false);
        } catch (Exception e) {

        }
        TMCountDown.interval(1, new TMCountDown.IRxNext() {
            @Override
            public void doNext(long number) throws Exception {
                // Remaining time is MAX_COUNT_TIME - number. At or below zero the button is
                // re-enabled and relabelled, and the timer is cancelled so no further ticks
                // relabel it.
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
     * Finishes this page on the main thread whenever a NewMobileSuccessEvent is posted to the
     * default bus while the page is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(NewMobileSuccessEvent event) {
        finish();
    }

    /**
     * Applies day or night colors. The header uses themeColor by day and
     * base_header_bg_color_night by night. Next takes the matching color, and the send button
     * takes the base class's default day or night button drawable.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLl = findViewById(R.id.basics_ll);
        RelativeLayout baseHeaderRl = findViewById(R.id.base_header_rl);

        int resColor = TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color);
        basicsLl.setBackgroundColor(getResources().getColor(resColor));
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));

        /*按钮的背景色*/
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton(themeColor));
            validateCodeBtn.setBackground(createCommonButton());
        } else {
            nextBtn.setBackground(createCommonButton(getResources().getColor(R.color.base_header_bg_color_night)));
            validateCodeBtn.setBackground(createNightCommonButton());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the static countdown so its callback stops updating validateCodeBtn once this
        // page is destroyed.
        TMCountDown.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
