/*
 * Sets a new password for the stored user's mobile number, using a verification code and a new
 * password typed twice. The number comes from the saved user, not from an input field, so a user
 * must already be stored. Once the inputs pass validation, one request is sent; a 200 reply posts
 * ModifyPassWordSuccessEvent and closes the screen, and any other reply only shows a message.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置新密码
 */

public class ChangePswActivity extends UCBaseActivity {
    private TextView validateCodeTv;
    private TextView pswTv1;
    private TextView pswTv2;
    private TextView loginBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        initView();
    }

    private void initView(){
        validateCodeTv=findViewById(R.id.validate_code_et);
        pswTv1=findViewById(R.id.psw_1);
        pswTv2=findViewById(R.id.psw_2);
        loginBtn=findViewById(R.id.login_btn);

    }

    @Override
    public void onClick(View v){
        // Only the login button triggers the change; all other views are ignored.
        if (v.getId() == R.id.login_btn) {
            goChangePsw();
        }
    }

    /**
     * 手机号修改密码接口
     * 注：必须先获取手机号的验证码，才能去设置新密码
     */
    private void goChangePsw(){
        // Requires a stored user; if getTMUser returns null this line throws before any
        // validation.
        String mobile = TMSharedPUtil.getTMUser(this).getMobile();
        String validateCode = validateCodeTv.getText().toString();
        String pass1 = pswTv1.getText().toString();
        String pass2 = pswTv2.getText().toString();
        String errorMsg = null;
        // Checks run in order and stop at the first failure: mobile empty, mobile format, code
        // empty, either password empty, then mismatch. For example, with "abc" and "abd" entered,
        // the mismatch message is shown.
        if (TextUtils.isEmpty(mobile)) errorMsg = getString(R.string.common_mobile_is_null);
        else if (!TMAccountValidatorUtil.isMobile(mobile))
            errorMsg = getString(R.string.common_mobile_not_incorrect);
        else if (TextUtils.isEmpty(validateCode))
            errorMsg = "请填写验证码";
        else if (TextUtils.isEmpty(pass1)||TextUtils.isEmpty(pass2))
            errorMsg = "请输入新的密码";
        else if(!pass1.equals(pass2)) {
            errorMsg ="请确保两次输入的密码一致";
        }
        if(errorMsg != null){
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }else{

            TMEncryptBean tmEncryptBean = new TMEncryptBean();

            JsonObject params = new JsonObject();
            params.addProperty("mobile", mobile);
            params.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
            params.addProperty("code", validateCode);
            // Only the first password is sent, because the equality check has already passed.
            params.addProperty("password", pass1);

            //手机号修改密码接口
            TMLoginedUserAjaxModelImpl.getInstance(this, tmEncryptBean.getEncryptHeader()).updatePassword(params.toString(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String t) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(t, JsonObject.class);
                    // The default message covers a missing body or a body without "code".
                    String msg = "网络错误";
                    if (jsonObject != null && jsonObject.has("code")) {
                        int code = jsonObject.get("code").getAsInt();
                        // Assumes a body with "code" also carries a string "msg"; if it is absent,
                        // this line throws.
                        msg = jsonObject.get("msg").getAsString();
                        // On 200 the server message is shown, the event is posted, the screen
                        // closes and the method returns, so the generic toast below is skipped.
                        if (code == 200) {
                            Toast.makeText(ChangePswActivity.this, msg, Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new ModifyPassWordSuccessEvent());
                            finish();
                            return;
                        }
                    }
                    Toast.makeText(ChangePswActivity.this, msg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    Toast.makeText(ChangePswActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }

                // Cancellation shows nothing and leaves the form unchanged.
                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        View headerComponent = findViewById(R.id.base_header_rl);
        if (headerComponent != null) {
            // Unlike the binding screen, the header always uses the theme colour, whatever the day
            // or night mode.
            headerComponent.setBackgroundColor(themeColor);
        }
        loginBtn.setBackground(createCommonButton(themeColor));

    }
}
