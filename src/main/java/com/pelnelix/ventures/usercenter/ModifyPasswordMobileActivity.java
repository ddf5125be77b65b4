/*
 * Start of the password change for a logged-in user. A single button, throttled to one accepted
 * tap per second, asks the server to send a verification code to the mobile number stored for the
 * current user. The number is checked for presence and format before a JSON request carrying the
 * modify-password state is sent, and a 200 reply opens ChangePswActivity. The screen stays
 * registered on EventBus from onCreate to onDestroy and closes itself when
 * ModifyPassWordSuccessEvent arrives, which ModifyPassWordActivity posts after a successful
 * update.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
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
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;
import com.pelnelix.ventures.usercenter.view.ChangePswActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码
 */
public class ModifyPasswordMobileActivity extends UCBaseActivity {
    private Button validateMobileBtn;

    /**
     * Read once in onCreate; getValidateCode takes the mobile number from it rather than from any
     * input field.
     */
    private TMUser tmUser;
    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password_mobile);
        // Guarded because EventBus throws when the same subscriber is registered twice; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("修改密码");
        validateMobileBtn = (Button) findViewById(R.id.validate_mobile_btn);
        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);

        // throttleFirst passes the first tap and drops any further taps within the next second, so
        // a double tap sends one code request, not two.
        RxView.clicks(validateMobileBtn).throttleFirst(1, TimeUnit.SECONDS)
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
        int id = view.getId();
        if (id == R.id.back_rl) {
            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        // The number comes from the stored user, not from user input, so an empty or malformed
        // stored number ends with a toast and no request.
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
        // The state tells the server which purpose the code is for;
        // ModifyPasswordValidateCodeActivity sends the same constant when it resends.
        object.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_MODIFY_PASSWORD);
        tmModelManager.getValidateCode(object.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int requestTag, String errorMessage, TMValidateCode bean) {
                // Code 200 means the server accepted the send, and only then is the next screen
                // opened; any other code shows the server's message and keeps the user here.
                if (bean.getCode() == 200) {
                    Toast.makeText(ModifyPasswordMobileActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                    // This activity is not finished here, so it stays below the new screen until
                    // the success event closes it.
                    startActivity(new Intent(ModifyPasswordMobileActivity.this,ChangePswActivity.class));
                } else {
                    Toast.makeText(ModifyPasswordMobileActivity.this, bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(ModifyPasswordMobileActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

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
        validateMobileBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        // setBackground replaces the resource set on the line before, so the generated day or
        // night drawable is what the button shows.
        validateMobileBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton() : createNightCommonButton());
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps a destroyed activity from receiving later success events.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
