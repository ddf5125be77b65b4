/*
 * Runs a login screen that signs in by mobile and password or through three third-party login
 * buttons, and closes itself when a ModifyMemberSuccessEvent arrives. A password login checks both
 * fields, builds a JSON body and passes it to TMModelManager.login; a user with no mobile is sent
 * to BindMobileNewActivity instead. A third-party login runs LoginUtil.Login, stores the returned
 * profile map in thirdhashMap and posts message 0 to thirdMHandler, which turns the map into a
 * JSON body for TMUserAjaxModelImpl.thirdLogin. Both paths post the success event on a good
 * result, and this activity's own subscriber then finishes it. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.pelnelix.ventures.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.ForgetPasswordNewActivity;
import com.pelnelix.ventures.usercenter.view.PcMianzheshenminActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, so onClick tells views apart by id for each view that onCreate
 * registers with this.
 */
public class LoginByPassWordActivity extends UCBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText mobileEt;
    private EditText passwordEt;
    private Button loginBtn;
    private TextView loginByValidateCodeTv;
    private TextView forgetPasswordTv, passwordPrivacyAgreement;
    private CheckBox showOrHidePasswordCb;
    private TMModelManager tmModelManager;
    private TextView validate_privacy_agreemen_yinshi;//隐私说明


    //第三方
    private ImageView weichatThirhLogin, qqThirhLogin, weiboThirhLogin;
    /**
     * Profile map from the latest completed third-party login. It is written in onComplete just
     * before message 0 is sent and read when the handler processes that message, so it is always
     * set before it is used.
     */
    private HashMap<String, Object> thirdhashMap;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * activity. Only what == 0 does any work; every other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler thirdMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    thirdTMLoginUtilCancel(thirdhashMap);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_password_new);
        // The check keeps a second register call from throwing, because EventBus rejects a
        // subscriber that is already registered. This subscription is what lets showMemberInfo
        // close the screen after a login succeeds.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mobileEt = findViewById(R.id.mobile_et);
        passwordEt = findViewById(R.id.password_et);
        loginBtn = findViewById(R.id.login_btn);
        loginByValidateCodeTv = findViewById(R.id.login_by_validate_code_tv);
        forgetPasswordTv = findViewById(R.id.forget_password_tv);
        passwordPrivacyAgreement = findViewById(R.id.password_privacy_agreement);

        weichatThirhLogin = findViewById(R.id.weichatThirhLogin);
        qqThirhLogin = findViewById(R.id.qqThirhLogin);
        weiboThirhLogin = findViewById(R.id.weiboThirhLogin);

        loginBtn.setOnClickListener(this);
        loginByValidateCodeTv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        passwordPrivacyAgreement.setOnClickListener(this);
        tmModelManager = TMModelManager.getInstance(this);
        validate_privacy_agreemen_yinshi = findViewById(R.id.validate_privacy_agreemen_yinshi);
        // throttleFirst passes only the first click in each one-second window. A quick double tap
        // therefore opens PcMianzheshenminActivity once, and the three third-party buttons below
        // are guarded the same way.
        RxView.clicks(validate_privacy_agreemen_yinshi).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goToPcMianzheshenminActivity();
            }
        });
        findViewById(R.id.tool_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //微信
        RxView.clicks(weichatThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Each third-party button passes its own id to thirdLoginNew: 2 here, then
                        // 1 and 3 for the next two.
                        thirdLoginNew(2);
                    }
                });
        //QQ
        RxView.clicks(qqThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(1);
                    }
                });

        //微博
        RxView.clicks(weiboThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(3);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Ids are compared one after another. The validate-code link only finishes, which returns
        // to the screen that opened this one.
        if (view.getId() == R.id.login_btn) {
            loginByPassword();
        } else if (view.getId() == R.id.login_by_validate_code_tv) {
            finish();
        } else if (view.getId() == R.id.forget_password_tv) {
            Intent intent = new Intent(this, ForgetPasswordNewActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.password_privacy_agreement) {
            // Opens the same target as goToPcMianzheshenminActivity, but with the type extra "b"
            // instead of "1".
            Intent intent = new Intent();
            intent.putExtra("type", "b");
            intent.setClass(this, PcMianzheshenminActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.back_rl) {
            finish();
        }
    }


    /**
     * Runs on the main thread for every posted ModifyMemberSuccessEvent, including the ones this
     * activity posts after its own successful logins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        finish();
    }

    private void goToPcMianzheshenminActivity() {
        Intent intent = new Intent();
        intent.putExtra("type", "1");
        intent.setClass(this, PcMianzheshenminActivity.class);
        startActivity(intent);
    }

    /**
     * Reports only the first missing field: with mobile and password both empty, only the mobile
     * message appears and no request is sent. Otherwise it sends one login request and handles the
     * reply in the callback below.
     */
    private void loginByPassword() {
        String mobile = mobileEt.getText().toString();
        String password = passwordEt.getText().toString();
        String errorMessage = null;
        if (TextUtils.isEmpty(mobile)) {
            errorMessage = getString(R.string.common_mobile_is_null);
        } else if (TextUtils.isEmpty(password)) {
            errorMessage = getString(R.string.common_password_is_null);
        }

        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            return;
        }

        // code goes as an empty string because this path authenticates with the password. state
        // carries the password login type, and site_code comes from the saved base config.
        JsonObject tmEncryptHeader = new JsonObject();
        tmEncryptHeader.addProperty("mobile", mobile);
        tmEncryptHeader.addProperty("state", TMUCConstant.LoginType.TYPE_LOGIN_BY_PASSWORD);
        tmEncryptHeader.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        tmEncryptHeader.addProperty("code", "");
        tmEncryptHeader.addProperty("password", password);
        tmEncryptHeader.addProperty("channel_sources", TMUCConstant.CANNEL_SROUCE);
        // onCancel is left empty, so a cancelled request gives the user no feedback. onError
        // always shows the generic login-failed string.
        tmModelManager.login(tmEncryptHeader.toString(), new TMUserCallback<TMUser>() {
            @Override
            public void onCancel(Object tag, Throwable e) {
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(LoginByPassWordActivity.this, getString(R.string.common_login_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object tag, int statusCode, String message, TMUser tmUser) {
                // Any status other than 200, such as 500, only shows the server message and leaves
                // the screen open.
                if (statusCode != 200) {
                    Toast.makeText(LoginByPassWordActivity.this, message, Toast.LENGTH_LONG).show();
                    return;
                }

                // When the returned user has no mobile, the member_code is forwarded for binding.
                // No success event is posted on this branch, so this screen stays until a later
                // event closes it.
                if (TextUtils.isEmpty(tmUser.getMobile())) {
                    Intent intent = new Intent(LoginByPassWordActivity.this, BindMobileNewActivity.class);
                    intent.putExtra("member_code", tmUser.getMember_code());
                    startActivity(intent);
                } else {
                    Toast.makeText(LoginByPassWordActivity.this, message, Toast.LENGTH_LONG).show();
                    // The server message is shown, and posting the event then makes showMemberInfo
                    // finish this activity.
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                }
            }
        });
    }

    /**
     * 第三方登录
     */
    private void thirdLoginNew(final int login_id) {
        // The completion result is not used directly. It is stored in thirdhashMap and message 0
        // is posted, so thirdTMLoginUtilCancel runs on thirdMHandler's looper whatever thread
        // delivers onComplete.
        LoginUtil.Login(login_id, LoginByPassWordActivity.this, new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int loginId, HashMap<String, Object> hashMap) {
                thirdhashMap = hashMap;
                Message message = new Message();
                message.what = 0;
                thirdMHandler.sendMessage(message);
            }

            @Override
            public void onError(int loginId, String error) {
                Toast.makeText(LoginByPassWordActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int loginId) {
                Toast.makeText(LoginByPassWordActivity.this, "登录取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the thirdLogin body from the profile map. The map keys uid, type, member_name (sent
     * as member_nickname), head_pic and sex are copied, and site_code and channel_sources are
     * added.
     */
    private void thirdTMLoginUtilCancel(HashMap<String, Object> objectHashMap) {
        //第三方传过来的用户信息
        TMEncryptBean tmEncryptBean = new TMEncryptBean();
        JsonObject codeJson = new JsonObject();
        codeJson.addProperty("uid", (String) objectHashMap.get("uid"));
        codeJson.addProperty("type", (Integer) objectHashMap.get("type"));
        codeJson.addProperty("member_nickname", (String) objectHashMap.get("member_name"));
        // 微信登录需额外上传 openid
        if ((Integer) objectHashMap.get("type") == 2) {
            codeJson.addProperty("openid", (String) objectHashMap.get("openid"));
        }
        codeJson.addProperty("head_pic", (String) objectHashMap.get("head_pic"));
        codeJson.addProperty("sex", (Integer) objectHashMap.get("sex"));
        codeJson.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(LoginByPassWordActivity.this).getSiteCode());
        codeJson.addProperty("channel_sources", TMUCConstant.CANNEL_SROUCE);
        // The request header is taken from a new TMEncryptBean. The callback receives the raw
        // response string, which is parsed by hand below.
        TMUserAjaxModelImpl.getInstance(this, tmEncryptBean.getEncryptHeader()).thirdLogin(codeJson.toString(), new RxStringCallback() {

            /**
             * 响应成功
             *
             * @param tmResponseData
             */
            @Override
            public void onNext(Object tag, String tmResponseData) {
                Log.d(TAG, "onNext: " + tmResponseData);
                Gson gson = new Gson();
                JsonObject data = gson.fromJson(tmResponseData, JsonObject.class);
                // Gson returns null for an empty body, so an empty reply, like one without a code
                // field, is reported as a network error.
                if (null == data || !data.has("code")) {
                    Toast.makeText(LoginByPassWordActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    return;
                }
                int code = data.get("code").getAsInt();
                // On code 200 the user is saved only when data holds both member_info and token;
                // appname is optional. If any part is missing, nothing is shown and the screen
                // stays open.
                if (200 == code) {
                    if (data.has("data")) {
                        JsonObject jsonOrJsonElement = data.getAsJsonObject("data");
                        if (null != jsonOrJsonElement) {
                            if (jsonOrJsonElement.has("member_info")) {
                                JsonObject jsonObject1 = jsonOrJsonElement.getAsJsonObject("member_info");
                                TMUser tmUser = gson.fromJson(jsonObject1.toString(), TMUser.class);
                                if (jsonOrJsonElement.has("token") && null != tmUser) {
                                    if (jsonOrJsonElement.has("appname")) {
                                        tmUser.setAppName(jsonOrJsonElement.get("appname").getAsString());
                                    }


                                    // The token sits next to member_info, not inside it, so it is
                                    // set after parsing. The user is saved before the event is
                                    // posted and the screen closes.
                                    tmUser.setToken(jsonOrJsonElement.get("token").getAsString());
                                    TMSharedPUtil.saveTMUser(LoginByPassWordActivity.this, tmUser);
                                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                }

                            }
                        }
                    }
                } else if (code == 510) {
                    // Code 510 forwards the full third-party request JSON in the data extra.
                    // Password login instead passes only member_code.
                    Intent intent = new Intent(LoginByPassWordActivity.this, BindMobileNewActivity.class);
                    intent.putExtra("data", codeJson.toString());
                    startActivity(intent);
                } else {
                    // Any other code, for example 400, shows the msg field from the response.
                    Toast.makeText(LoginByPassWordActivity.this, data.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                }
            }

            /**
             * 响应失败
             * @param error
             */
            @Override
            public void onError(Object tag, Throwable error) {
                Toast.makeText(LoginByPassWordActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            /**
             * 响应取消
             * @param error
             */
            @Override
            public void onCancel(Object tag, Throwable error) {
                Toast.makeText(LoginByPassWordActivity.this, "请求取消", Toast.LENGTH_LONG).show();
            }
        });

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked)
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, so the bus drops its reference to the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Replaces the login button background with a drawable built from the base class's
        // themeColor. loginBtn is only assigned in onCreate, so this relies on initTheme running
        // after that.
        loginBtn.setBackground(createCommonButton(themeColor));
    }
}
