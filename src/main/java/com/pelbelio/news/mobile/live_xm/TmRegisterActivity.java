package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.manager.FLApiManager;
import com.dorvimex.flive.model.UserLogin;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

/**
 * 直播账号注册：用手机验证码把本应用账号（register_group_key + register_account）注册到 FL 直播云，成功返回 RESULT_OK
 */
public class TmRegisterActivity extends AppCompatActivity {
    private String groupKey;
    private String account;
    private String password;
    private EditText mobileEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bc_activity_tm_register);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        groupKey = getIntent().getStringExtra("register_group_key");
        account = getIntent().getStringExtra("register_account");
        password = getIntent().getStringExtra("register_password");
        ((TextView) findViewById(R.id.bc_account_tv)).setText("账号：" + account);
        mobileEt = findViewById(R.id.bc_mobile_et);
        codeEt = findViewById(R.id.bc_code_et);
        getCodeTv = findViewById(R.id.bc_get_code_tv);
        if (account != null && account.matches("1\\d{10}")) mobileEt.setText(account);
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        getCodeTv.setOnClickListener(v -> getCode());
        findViewById(R.id.bc_register_btn).setOnClickListener(v -> register());
    }

    private void getCode() {
        String mobile = mobileEt.getText().toString().trim();
        if (!mobile.matches("1\\d{10}")) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        getCodeTv.setEnabled(false);
        FLApiManager.getInstance(this).getMobileVerify(mobile, 1, new BaseCallBack<BaseMain<String>>() {
            @Override
            public void onSuccess(BaseMain<String> result) {
                ToastUtil.showToast("验证码已发送");
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long left) {
                        getCodeTv.setText(left / 1000 + "秒");
                    }

                    @Override
                    public void onFinish() {
                        getCodeTv.setEnabled(true);
                        getCodeTv.setText(R.string.bc_get_code);
                    }
                }.start();
            }

            @Override
            public void onError(String error) {
                getCodeTv.setEnabled(true);
                ToastUtil.showToast(error);
            }

            @Override
            public void tips(int code, String msg) {
                getCodeTv.setEnabled(true);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void register() {
        String mobile = mobileEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入手机号和验证码");
            return;
        }
        // 参数按 LiveApiClient.registerOtherAccount 的顺序：组、用户、手机、验证码、登录类型、来源、账号类型、注册来源、密码
        FLApiManager.getInstance(this).registerOtherAccount(groupKey, account, mobile, code, "2",
                getApplicationInfo().loadLabel(getPackageManager()).toString(), "1", "android", password,
                new BaseCallBack<BaseMain<UserLogin>>() {
                    @Override
                    public void onSuccess(BaseMain<UserLogin> result) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void tips(int code, String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
