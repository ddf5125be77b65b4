/*
 * Feedback screen: sends the text typed in yijiantext to the server as a JSON body when tijiao is
 * tapped, and reports the result with toasts. onCreate wires the button through an RxBinding click
 * stream that calls tijiaoData. tijiaoData first requires a stored token and otherwise routes the
 * user to UserCenterActivity. The server reply is read as a JSON envelope whose "code" selects one
 * of three outcomes: success, session-expired handling (clear the stored user and reopen
 * UserCenterActivity), or a toast of the server's "msg". initTheme tints the header and gives the
 * button a rounded background in the current theme colour.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import static com.pelnelix.ventures.tools.TMThemeManager.ThemeMode.DAY;

public class PcFeedInfoActivity extends UCBaseActivity implements View.OnClickListener {

    private EditText yijiantext;
    private Button tijiao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_feedback);

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("意见反馈");

        yijiantext = findViewById(R.id.yijiantext);
        tijiao = findViewById(R.id.tijiao);


        // throttleFirst lets only the first click of each one-second window through, so taps at 0
        // ms, 400 ms and 1200 ms submit twice (at 0 and 1200), not three times. subscribeOn the
        // main thread meets RxView's requirement that the click listener be attached on that
        // thread.
        RxView.clicks(tijiao)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tijiaoData();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps on the back row close the screen; all other ids are left to the base-class handling
        // called just above.
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        RelativeLayout baseHeadRl = findViewById(R.id.base_header_rl);

        if (baseHeadRl != null) {
            // In day mode the header uses themeColor; in any other mode it uses the night header
            // colour resource.
            baseHeadRl.setBackgroundColor(
                    TMThemeManager.getThemeMode() == DAY ? themeColor
                            : getResources().getColor(R.color.base_header_bg_color_night));
        }


        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is 2 dp converted to pixels, e.g. a density of 3.0 gives 6 px.
        gradientDrawable.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        gradientDrawable.setColor(themeColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        tijiao.setBackground(gradientDrawable);
    }

    /**
     * 提交数据
     */
    private void tijiaoData() {
        // Without a stored token nothing is sent: the user is taken to UserCenterActivity and must
        // tap again after logging in.
        if (TextUtils.isEmpty(TMSharedPUtil.getTMToken(this))) {
            Toast.makeText(this, "请先登录",
                    Toast.LENGTH_LONG).show();
            startActivity(new Intent(PcFeedInfoActivity.this, UserCenterActivity.class));
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The text is sent as typed with no length or blank check, so an empty field still goes
        // out as an empty "message".
        jsonObject.addProperty("message", yijiantext.getText().toString());

        TMLoginedUserAjaxModelImpl.getInstance(PcFeedInfoActivity.this)
                .addOpinionInfo(jsonObject.toString(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        Log.d(TAG, "onNext: " + response);
                        // Gson yields null for an empty body, so a blank reply, or one without
                        // "code", falls through to the generic network-error toast below.
                        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                        if (jsonObject != null && jsonObject.has("code")) {
                            int code = jsonObject.get("code").getAsInt();
                            if (HttpURLConnection.HTTP_OK == code) {
                                Toast.makeText(PcFeedInfoActivity.this, "反馈意见提交成功",
                                        Toast.LENGTH_LONG).show();
                            } else if (HttpURLConnection.HTTP_NOT_IMPLEMENTED == code) {
                                // Code 501 (HTTP_NOT_IMPLEMENTED) is treated as an expired
                                // session. The stored user is cleared before the login screen
                                // opens, so the next submit stops at the token check.
                                Toast.makeText(PcFeedInfoActivity.this, "用户信息过期，请重新登录",
                                        Toast.LENGTH_LONG).show();
                                TMSharedPUtil.clearTMUser(PcFeedInfoActivity.this);
                                startActivity(new Intent(PcFeedInfoActivity.this, UserCenterActivity.class));
                            } else {
                                // Any other code shows the server's "msg" text, which the reply is
                                // expected to carry alongside the code.
                                Toast.makeText(PcFeedInfoActivity.this, jsonObject.get("msg").getAsString(),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(PcFeedInfoActivity.this, "网络错误",
                                    Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        Toast.makeText(PcFeedInfoActivity.this, "网络错误",
                                Toast.LENGTH_LONG).show();
                    }

                    // Cancellation gets no user feedback and is ignored.
                    @Override
                    public void onCancel(Object tag, Throwable e) {

                    }
                });

    }
}
