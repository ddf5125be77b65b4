/*
 * The first step of changing the account's phone number. The user types a new number, and a tap on
 * the next button checks it on the device and asks the server to send a verification code to it.
 * Only a server answer with code 200 opens NewMobileValidateCodeActivity, which gets the number in
 * the "mobile" extra. This screen stays open behind it and listens on the default EventBus, and it
 * finishes when a NewMobileSuccessEvent arrives.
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
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMValidateCode;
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

public class NewMobileActivity extends UCBaseActivity {

    private EditText mobileEt;
    private Button nextBtn;

    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mobile);

        // The check is needed because the default EventBus rejects registering the same subscriber
        // twice. The registration lets newMobileSetSuccess close this screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("设置新手机号");

        mobileEt = findViewById(R.id.mobile_et);
        nextBtn = findViewById(R.id.next_btn);

        tmModelManager = TMModelManager.getInstance(this);

        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length gates the button: with 10 characters it stays disabled, and from
                // 11 on it is enabled. The real format check is done later in getValidateCode.
                if (s.length() >= 11) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap sends only one code request.
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getValidateCode();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    /**
     * The number is held in a final local, so the callback forwards the value that was sent even
     * if the field is edited while the request is pending.
     */
    private void getValidateCode() {
        final String mobile = mobileEt.getText().toString();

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
        // The state value tells the server which kind of code is wanted. The second screen sends
        // the same value when it asks for a resend.
        dataObj.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_VALIDATE_NEW_MOBILE);

        tmModelManager.getValidateCode(dataObj.toString(), new TMValidateCodeCallback<TMValidateCode>() {
            @Override
            public void onNext(Object tag, int id, String msg, TMValidateCode tmValidateCode) {
                // If a response arrives with any code other than 200, its own message is shown and
                // the user stays on this screen.
                if (tmValidateCode.getCode() != 200) {
                    Toast.makeText(NewMobileActivity.this, tmValidateCode.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }

                Bundle bundle = new Bundle();
                // This screen is not finished here. NewMobileValidateCodeActivity reads the
                // "mobile" extra in its onCreate.
                Intent intent = new Intent(NewMobileActivity.this, NewMobileValidateCodeActivity.class);
                bundle.putString("mobile", mobile);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(NewMobileActivity.this, getString(R.string.common_send_validate_code_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * NewMobileValidateCodeActivity posts this event once the new number is confirmed. It is
     * delivered on the main thread, so finish() runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newMobileSetSuccess(NewMobileSuccessEvent event) {
        finish();
    }

    /**
     * In day mode the header and the next button use the base themeColor. In any other mode both
     * use the fixed night header color.
     */
    @Override
    protected void initTheme() {
        super.initTheme();

        LinearLayout backgroundLl = findViewById(R.id.basics_ll);
        RelativeLayout headerRl = findViewById(R.id.base_header_rl);

        backgroundLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        headerRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        nextBtn.setBackground(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? createCommonButton(themeColor) : createCommonButton(getResources().getColor(R.color.base_header_bg_color_night)));
    }

    /**
     * After unregistering, the default bus no longer keeps or delivers to this destroyed instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
