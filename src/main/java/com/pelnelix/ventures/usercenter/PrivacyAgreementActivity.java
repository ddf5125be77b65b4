/*
 * Shows the privacy agreement in a WebView. It reads config.json from the app's private files,
 * takes the string under config.PrivacyAgreementLinkAndroid, and loads that URL. If reading the
 * file throws an IOException, the stack trace is printed and the page stays empty. A tap on the
 * back area finishes the activity.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

import java.io.FileInputStream;
import java.io.IOException;

public class PrivacyAgreementActivity extends UCBaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("隐私协议");

        try {
            FileInputStream in = this.openFileInput("config.json");
            // available() is taken as the whole file length, and the file is read with a single
            // read call into a buffer of that size.
            int length = in.available();
            byte[] bytes = new byte[length];
            in.read(bytes);
            in.close();
            String res = new String(bytes, "utf-8");
            // IOException and runtime errors from the parse or key lookups are caught below. They
            // sit inside the same try, so the WebView is set up only after the link is found.
            JsonObject configJsonObj = new Gson().fromJson(res, JsonObject.class);
            JsonObject configObj = configJsonObj.getAsJsonObject("config");
            String privacyAgreentLink = configObj
                    .get("PrivacyAgreementLinkAndroid")
                    .getAsString();

            webView = (WebView) findViewById(R.id.main_webview);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView open links itself instead of handing them
                    // to another app.
                    return false;
                }
            });
            webView.loadUrl(privacyAgreentLink);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base class can handle its own views before the back
        // check.
        super.onClick(view);
        if (view.getId() == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        int themeRid = TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color);
        int headerThemeRid = TMThemeManager.getCurrentThemeRes(this, R.color.base_header_bg_color);
        LinearLayout basicsContainerLl = (LinearLayout) findViewById(R.id.basics_ll);
        RelativeLayout headerContainerRl = (RelativeLayout) findViewById(R.id.base_header_rl);
        basicsContainerLl.setBackgroundColor(getResources().getColor(themeRid));
        headerContainerRl.setBackgroundColor(getResources().getColor(headerThemeRid));
        // This replaces the color set on the line above: the day theme uses themeColor and night
        // uses nightThemeColor.
        headerContainerRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                themeColor : nightThemeColor);
    }
}
