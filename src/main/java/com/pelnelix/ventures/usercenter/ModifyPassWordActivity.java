/*
 * Final step of the password change: the user types a new password, can toggle whether it is
 * visible, and submits it. modifyPassword builds a JSON body from the mobile number, the password
 * and the site code and passes it to TMModelManager.updatePassword. A 200 reply shows a success
 * toast, posts ModifyPassWordSuccessEvent and closes the screen. The mobile and code-validation
 * screens in this package subscribe to that event and finish too, so one success closes the whole
 * flow.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置新密码
 */
public class ModifyPassWordActivity extends UCBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the new password; the text watcher installed in onCreate ties the next button's
     * enabled state to whether this field has any text.
     */
    private EditText passwordEt;
    private CheckBox showOrHidePasswordCb;
    private Button nextBtn;

    /**
     * Model instance obtained in onCreate and used by modifyPassword for the update request, so a
     * submit cannot happen before onCreate has run.
     */
    private TMModelManager tmModelManager;
    /**
     * User record read once in onCreate through TMSharedPUtil; only its mobile number is used, and
     * only when the intent carries no "mobile" extra.
     */
    private TMUser tmUser;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("设置新密码");
        passwordEt = findViewById(R.id.password_et);
        showOrHidePasswordCb = findViewById(R.id.show_or_hide_password_cb);
        nextBtn = findViewById(R.id.next_btn);
        showOrHidePasswordCb.setOnCheckedChangeListener(this);
        nextBtn.setOnClickListener(this);
        tmModelManager = TMModelManager.getInstance(this);
        tmUser = TMSharedPUtil.getTMUser(this);
        // Enables the next button only while the field holds at least one character: typing "a"
        // enables it, and deleting back to an empty field disables it again.
        passwordEt.addTextChangedListener(new TextWatcher() {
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
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next_btn) {
            modifyPassword();
        } else if (id == R.id.back_rl) {
            finish();
        }
    }

    /**
     * 修改账号密码
     */
    private void modifyPassword() {
        String password = passwordEt.getText().toString();
        // An empty password is rejected locally with a toast, before any request body is built.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.common_password_is_null), Toast.LENGTH_LONG).show();
            return;
        }

        //找回密码时手机号由上一页传入（未登录）
        String mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : tmUser.getMobile();
        // The request is sent as a JSON string with mobile, password and site_code; the site code
        // comes from the stored base config.
        JsonObject object = new JsonObject();
        object.addProperty("mobile", mobile);
        object.addProperty("password",password);
        object.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());

        tmModelManager.updatePassword(object.toString(),new RxResultCallback<TMResponse>(){

            @Override
            public void onError(Object o, Throwable throwable) {
                // A transport or parsing failure shows only the generic failure toast; the screen
                // stays open and the typed password is kept, so the user can retry.
                Toast.makeText(ModifyPassWordActivity.this, getString(R.string.modify_password_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object o, Throwable throwable) {

            }

            @Override
            public void onNext(Object o, int code, String msg, TMResponse smsResponse) {
                // Anything other than a non-null response with code 200 counts as failure: the
                // server's own message is shown when a response exists, otherwise the generic
                // failure text.
                if (smsResponse == null || smsResponse.getCode() != 200){
                    Toast.makeText(ModifyPassWordActivity.this,
                            smsResponse != null ? smsResponse.getMsg() : getString(R.string.modify_password_fail),
                            Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ModifyPassWordActivity.this, getString(R.string.modify_password_success), Toast.LENGTH_LONG).show();
                    // Posted before finish so that the subscribed earlier screens close as well;
                    // without it they would stay on the back stack after the change.
                    EventBus.getDefault().post(new ModifyPassWordSuccessEvent());
                    finish();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (b) {
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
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
        // setBackground replaces the resource set on the line before, so the generated day or
        // night drawable is the one displayed.
        nextBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton() : createNightCommonButton());
        // This later call overrides the header colour set above, so in night mode the header uses
        // nightThemeColor.
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
    }
}
