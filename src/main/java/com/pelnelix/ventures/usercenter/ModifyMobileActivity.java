/*
 * Opens the change of a bound mobile number by offering two ways to confirm identity: a
 * verification code sent to the current number, or the password. Each way opens its own follow-up
 * screen. The code path checks the stored mobile, requests a code typed for the original mobile,
 * and opens ModifyMobileValidateMobileActivity only on a 200 reply. The activity stays registered
 * on EventBus from onCreate to onDestroy and finishes when a NewMobileSuccessEvent arrives, so it
 * closes once the later screens report the new number. Colors and button backgrounds are applied
 * in initTheme according to day or night mode.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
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

public class ModifyMobileActivity extends UCBaseActivity {

    private Button validateMobileBtn;
    private Button validatePasswordBtn;

    /**
     * Read from shared preferences once in onCreate; its mobile is the number that gets verified.
     */
    private TMUser tmUser;
    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("修改手机号");
        validateMobileBtn = findViewById(R.id.validate_mobile_btn);
        validatePasswordBtn = findViewById(R.id.validate_password_btn);
        tmUser = TMSharedPUtil.getTMUser(ModifyMobileActivity.this);
        tmModelManager = TMModelManager.getInstance(this);
        // throttleFirst passes only the first click in each one-second window, so a fast double
        // tap cannot request two codes or open two screens.
        RxView.clicks(validateMobileBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getValidateCode();
                    }
                });
        RxView.clicks(validatePasswordBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        validatePassword();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    private void validatePassword() {
        Intent intent = new Intent(this, ModifyMobileValidatePasswordActivity.class);
        startActivity(intent);
    }

    private void getValidateCode() {

        // Checks run in order: empty number, then mobile format; each failure sets its own message
        // for the shared toast at the end.
        String mobile = tmUser.getMobile();
        String message;
        if (!TextUtils.isEmpty(mobile)) {
            if (TMAccountValidatorUtil.isMobile(mobile)) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("mobile",mobile);
                // The state value marks the code as one for verifying the original mobile.
                jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_VALIDATE_ORIGINAL_MOBILE);
                tmModelManager.getValidateCode(jsonObject.toString(), new TMValidateCodeCallback<TMValidateCode>() {
                    @Override
                    public void onNext(Object tag, int code, String message, TMValidateCode content) {
                        // A non-200 reply shows the server's message and keeps the user on this
                        // screen.
                        if(code != 200){
                            Toast.makeText(ModifyMobileActivity.this, message, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(ModifyMobileActivity.this, ModifyMobileValidateMobileActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        Toast.makeText(ModifyMobileActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
                    }

                    // Cancellation is ignored, with no message to the user.
                    @Override
                    public void onCancel(Object tag, Throwable e) {

                    }
                });
                // Returning here skips the shared failure toast below.
                return;
            } else {
                message = getString(R.string.common_mobile_not_incorrect);
            }
        } else {
            message = getString(R.string.common_mobile_is_null);
        }
        Toast.makeText(ModifyMobileActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Finishes this screen when the later screens post that the new mobile was saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(NewMobileSuccessEvent newMobileSuccessEvent) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout linearLayout = findViewById(R.id.basics_ll);
        RelativeLayout titleRl = findViewById(R.id.base_header_rl);
        linearLayout.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this,R.color.basics_bg_color)));
        titleRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        validateMobileBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        validatePasswordBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        // These drawables replace the resources set just above: createCommonButton by day,
        // createNightCommonButton at night.
        if(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY){
            validateMobileBtn.setBackground(createCommonButton());
            validatePasswordBtn.setBackground(createCommonButton());
        }else{
            validateMobileBtn.setBackground(createNightCommonButton());
            validatePasswordBtn.setBackground(createNightCommonButton());
        }
        // The title bar ends up with themeColor by day and nightThemeColor at night.
        titleRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the guarded registration in onCreate, so the bus keeps no
        // reference to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
