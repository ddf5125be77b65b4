/*
 * Shows one of three server-hosted HTML articles in a WebView, chosen by the "type" intent extra
 * read in onCreate. Value "1" calls getAboutTxt1, "b" calls getAboutTxt, and anything else calls
 * getAboutUsArticle; the "b" and default branches also set a fixed header title first. Each fetch
 * method sends its own request but handles the reply with the same envelope logic. Code 200 loads
 * data.content into about_us_content_tv and puts data.article into the header. Code 501 clears the
 * stored user and opens UserCenterActivity, other codes toast the server "msg", and unparsable
 * replies or transport errors toast a network error.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;

import java.net.HttpURLConnection;

import static com.pelnelix.ventures.tools.TMThemeManager.ThemeMode.DAY;

public class PcMianzheshenminActivity extends UCBaseActivity implements View.OnClickListener {
    /**
     * Kept to 23 characters, the length limit Android has applied to log tags.
     */
    private static final String TAG = "PcMianzheshenminActivit";
    private String type;//1.用户隐私  b.免责声明  其他.关于我们
    private TextView textVi;
    private WebView about_us_content_tv;
    private TextView title_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_mianzheshenmin);

        // Read once in onCreate; the value only decides which fetch runs and is not consulted
        // again.
        type = getIntent().getStringExtra("type");

        // The same header view is looked up again as titleTv below. The fetch callbacks write the
        // article name here, replacing any title onCreate set.
        title_tv = findViewById(R.id.title_tv);

        about_us_content_tv = findViewById(R.id.about_us_content_tv);
        // The "1" branch returns early and sets no title itself, so the header keeps the layout's
        // text until the reply supplies data.article.
        if (type.equals("1")){
            getAboutTxt1();
            return;
        }

        // The comparison is case-sensitive, so any value that is neither "1" nor "b", e.g. "B" or
        // "2", ends in the about-us branch.
        if (type.equals("b")){
            TextView titleTv = findViewById(R.id.title_tv);
            titleTv.setText("免责声明");
            getAboutTxt();
        }else {
            TextView titleTv = findViewById(R.id.title_tv);
            titleTv.setText("关于我们");
            getAboutUsArticle();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    /**
     * 重新设置主题
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        RelativeLayout baseHeadRl = findViewById(R.id.base_header_rl);

        if (baseHeadRl != null) {
            // Only the header is recoloured: themeColor by day, the night header colour resource
            // otherwise.
            baseHeadRl.setBackgroundColor(
                    TMThemeManager.getThemeMode() == DAY ? themeColor
                            : getResources().getColor(R.color.base_header_bg_color_night));
        }
    }

    // 获取免责声明的数据
    private void getAboutTxt() {
        // Uses TMUserAjaxModelImpl, whereas the two other fetches go through
        // TMLoginedUserAjaxModelImpl.
        TMUserAjaxModelImpl.getInstance(PcMianzheshenminActivity.this).getReliefArticle(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: " + response);
                // Gson returns null for an empty body, which routes it to the network-error toast
                // at the end.
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if (HttpURLConnection.HTTP_OK == code) {
                        // A 200 reply without "data", or with a null data object, leaves the page
                        // blank and shows no message.
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            if (data != null) {
                                // With a null base URL the page's relative links resolve against
                                // about:blank, and the HTML is decoded as UTF-8; the final null
                                // means no history URL.
                                about_us_content_tv.loadDataWithBaseURL(null,
                                        data.get("content").getAsString(), "text/html", "utf-8", null);
                                title_tv.setText(data.get("article").getAsString());
                            }
                        }
                    } else if (HttpURLConnection.HTTP_NOT_IMPLEMENTED == code) {
                        // Code 501 means the session has expired. The stored user is cleared
                        // before UserCenterActivity opens, and this screen is not finished, so it
                        // stays on the back stack.
                        Toast.makeText(PcMianzheshenminActivity.this, "用户信息过期，请重新登录",
                                Toast.LENGTH_LONG).show();
                        TMSharedPUtil.clearTMUser(PcMianzheshenminActivity.this);

                        startActivity(new Intent(PcMianzheshenminActivity.this, UserCenterActivity.class));
                    } else {
                        // Any other code shows the server's "msg" text as sent.
                        Toast.makeText(PcMianzheshenminActivity.this, jsonObject.get("msg").getAsString(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PcMianzheshenminActivity.this, "网络错误",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A transport failure gets the same toast as an unparsable reply, and the page
                // stays empty.
                Toast.makeText(PcMianzheshenminActivity.this, "网络错误",
                        Toast.LENGTH_LONG).show();
            }

            // Cancellation is ignored and leaves the page empty.
            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
    }

    // 获取用户隐私的数据
    private void getAboutTxt1() {
        // Reply handling here mirrors getAboutTxt line for line, so a change to the envelope
        // format must be made in all three callbacks.
        TMLoginedUserAjaxModelImpl.getInstance(PcMianzheshenminActivity.this).getPrivacyArticle(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: " + response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if (HttpURLConnection.HTTP_OK == code) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            if (data != null) {
                                about_us_content_tv.loadDataWithBaseURL(null,
                                        data.get("content").getAsString(), "text/html", "utf-8", null);
                                // The server's article name becomes the header; for this type it
                                // is the only title ever set.
                                title_tv.setText(data.get("article").getAsString());
                            }
                        }
                    } else if (HttpURLConnection.HTTP_NOT_IMPLEMENTED == code) {
                        Toast.makeText(PcMianzheshenminActivity.this, "用户信息过期，请重新登录",
                                Toast.LENGTH_LONG).show();
                        TMSharedPUtil.clearTMUser(PcMianzheshenminActivity.this);

                        startActivity(new Intent(PcMianzheshenminActivity.this, UserCenterActivity.class));
                    } else {
                        Toast.makeText(PcMianzheshenminActivity.this, jsonObject.get("msg").getAsString(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PcMianzheshenminActivity.this, "网络错误",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(PcMianzheshenminActivity.this, "网络错误",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
    }

    // 获取关于我们的数据
    private void getAboutUsArticle() {
        // On success, the fixed title set in onCreate for this branch is overwritten by
        // data.article.
        TMLoginedUserAjaxModelImpl.getInstance(PcMianzheshenminActivity.this).getAboutUsArticle(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: " + response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if (HttpURLConnection.HTTP_OK == code) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            if (data != null) {
                                about_us_content_tv.loadDataWithBaseURL(null,
                                        data.get("content").getAsString(), "text/html", "utf-8", null);
                                title_tv.setText(data.get("article").getAsString());
                            }
                        }
                    } else if (HttpURLConnection.HTTP_NOT_IMPLEMENTED == code) {
                        Toast.makeText(PcMianzheshenminActivity.this, "用户信息过期，请重新登录",
                                Toast.LENGTH_LONG).show();
                        TMSharedPUtil.clearTMUser(PcMianzheshenminActivity.this);

                        startActivity(new Intent(PcMianzheshenminActivity.this, UserCenterActivity.class));
                    } else {
                        Toast.makeText(PcMianzheshenminActivity.this, jsonObject.get("msg").getAsString(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PcMianzheshenminActivity.this, "网络错误",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(PcMianzheshenminActivity.this, "网络错误",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
    }
}
