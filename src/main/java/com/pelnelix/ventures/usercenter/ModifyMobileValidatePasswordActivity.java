/*
 * Confirms the user's login password before the mobile number can be changed. Typing enables Next,
 * and a throttled tap sends the stored member code and the typed password through checkPass. A 200
 * response opens NewMobileActivity. This page remains underneath and finishes only when a
 * NewMobileSuccessEvent reaches its EventBus subscriber, and the registration is undone in
 * onDestroy.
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
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.NewMobileSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 修改手机号的验证密码界面
 * */
public class ModifyMobileValidatePasswordActivity extends UCBaseActivity {

    /**
     * Read once from shared storage in onCreate. Only its member code is used, as the account the
     * password is checked against.
     */
    private TMUser tmUser;

    private EditText passwordEt;
    private Button nextBtn;

    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile_validate_password);

        // Skips registration if this instance is already on the default bus.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("验证密码");

        passwordEt = findViewById(R.id.password_et);
        nextBtn = findViewById(R.id.next_btn);

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables Next, spaces included. Clearing the field disables
                // Next again.
                if(s.length() >= 1){
                    nextBtn.setEnabled(true);
                }else{
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Taps within one second of an accepted tap are dropped, so only one password check is
        // sent per burst of taps.
        RxView.clicks(nextBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        checkPass();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        }
    }

    /**
     * Sends member_code plus the password as typed, without trimming. An empty field shows a toast
     * and sends nothing. A non-200 code shows the server message. A 200 shows success and opens
     * the next step. A failed call shows a fixed retry message.
     */
    private void checkPass() {
        String memberCode = tmUser.getMember_code();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.common_password_is_null), Toast.LENGTH_LONG).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_code", memberCode);
        jsonObject.addProperty("password", password);
        tmModelManager.checkPass(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int resultCode, String msg, TMResponse response) {
                if(response.getCode() != 200){
                    Toast.makeText(ModifyMobileValidatePasswordActivity.this,msg,Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(ModifyMobileValidatePasswordActivity.this,getString(R.string.common_validate_success),Toast.LENGTH_LONG).show();
                // This page is not finished here, so going back from the next step returns to it.
                // It closes only through the event handler below.
                Intent intent = new Intent(ModifyMobileValidatePasswordActivity.this,NewMobileActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {

            }

            @Override
            public void onError(Object tag, Throwable cause) {
                Toast.makeText(ModifyMobileValidatePasswordActivity.this,"验证失败，请重试",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Closes this page on the main thread when a NewMobileSuccessEvent is posted while it is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMobileSetSuccess(NewMobileSuccessEvent event){
        finish();
    }

    /**
     * Sets the page and header backgrounds by theme and gives Next its day or night look. Where a
     * view is set more than once, the last call decides. The header ends as themeColor by day or
     * nightThemeColor by night. Next ends with createCommonButton or createNightCommonButton,
     * which replaces the drawable resource set just before.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLl = findViewById(R.id.basics_ll);
        RelativeLayout baseHeaderRl = findViewById(R.id.base_header_rl);

        int resColor = TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color);
        basicsLl.setBackgroundColor(getResources().getColor(resColor));
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));

       //按钮背景色
        nextBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            nextBtn.setBackground(createCommonButton());
        } else {
            nextBtn.setBackground(createNightCommonButton());
        }
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed activity. The isRegistered check skips the call
        // if it is not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
