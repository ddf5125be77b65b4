/*
 * Edits the member's display name. The field is filled in from the stored user. A throttled Save
 * trims the input and sends the member code, site code and new name through updateMember. On a 200
 * response it writes the new name back to shared storage, posts a ModifyMemberSuccessEvent and
 * closes. Other codes and failed calls keep the page open and show a toast.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ModifyNickNameActivity extends UCBaseActivity {

    private EditText  nickNameEt;
    private Button saveBtn;

    /**
     * Stored user read in onCreate. modifyNickName changes its name and saves it back, so it must
     * be loaded before Save can run.
     */
    private TMUser tmUser;
    private TMModelManager tmModelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("修改昵称");

        nickNameEt = findViewById(R.id.nick_name_et);
        saveBtn = findViewById(R.id.save_btn);

        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);

        String nickName = tmUser.getMember_name();
        // A null or empty stored name is turned into an empty string, so the field starts blank.
        nickNameEt.setText(TextUtils.isEmpty(nickName)? "" : nickName);

        // throttleFirst drops taps within one second of an accepted tap, so one burst of taps
        // sends one update.
        RxView.clicks(saveBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        modifyNickName();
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
     * Trims first, so a name of only spaces, such as three spaces, becomes empty and is rejected
     * with a toast before any request is made.
     */
    private void modifyNickName() {
        String nickName = nickNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, getString(R.string.common_nick_name_is_null), Toast.LENGTH_LONG).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_code", tmUser.getMember_code());
        jsonObject.addProperty("site_code", tmUser.getSite_code());
        jsonObject.addProperty("member_name", nickName);
        tmModelManager.updateMember(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int resultCode, String msg, TMResponse response) {
                // On a non-200 code the server's message is shown and the stored user is left
                // unchanged.
                if(response.getCode() != 200){
                    Toast.makeText(ModifyNickNameActivity.this,response.getMsg(),Toast.LENGTH_LONG).show();
                    return;
                }
                // The local copy changes only after the server accepts the name, so this page
                // saves a name only once it has been accepted.
                tmUser.setMember_name(nickName);
                TMSharedPUtil.saveTMUser(ModifyNickNameActivity.this,tmUser);
                Toast.makeText(ModifyNickNameActivity.this,response.getMsg(),Toast.LENGTH_LONG).show();

                // Posted on the default bus so any subscriber to ModifyMemberSuccessEvent learns
                // the stored member changed. The page then closes.
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                finish();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {

            }

            @Override
            public void onError(Object tag, Throwable cause) {
                // A failed call shows a fixed message and keeps the typed name in the field for
                // another try.
                Toast.makeText(ModifyNickNameActivity.this,getString(R.string.common_modify_fail),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Applies theme colors to the page, header and Save button. Several backgrounds are set more
     * than once, and the last call decides. Save ends with createCommonButton by day or
     * createNightCommonButton by night. The header ends as themeColor by day or nightThemeColor by
     * night.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLl = findViewById(R.id.basics_ll);
        RelativeLayout baseHeaderRl = findViewById(R.id.base_header_rl);
        int resColor = TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color);
        basicsLl.setBackgroundColor(getResources().getColor(resColor));
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));

        //按钮的背景色
        saveBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        saveBtn.setBackground(createCommonButton());
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            saveBtn.setBackground(createCommonButton());
        } else {
            saveBtn.setBackground(createNightCommonButton());
        }
        baseHeaderRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);


    }
}
