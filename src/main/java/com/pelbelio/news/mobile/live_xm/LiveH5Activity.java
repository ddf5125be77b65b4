/*
 * Hosts an H5 live page in an AgentWeb view, loaded from the URL passed under H5_URL, and exposes
 * this activity to the page's script as "tmObj". Through it the page can read the logged-in user
 * as JSON, open the login screen, and report page info. That info sets the title and reveals the
 * share button, which shares it together with the URL. A login listener, registered in onCreate
 * and removed in onDestroy, restarts the activity with the same URL after login. _pageUrl, set as
 * each page starts loading, lets getTMUser compare the current host with the host of the initial
 * URL.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.pojo.LiveH5Info;
import com.pelbelio.news.mobile.live_xm.pojo.UserInfo;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMLoginManager;

public class LiveH5Activity extends TMActivity implements View.OnClickListener {

    /**
     * Intent extra key that carries the page URL; onLogin reuses it when it restarts the activity.
     */
    public static final String H5_URL = "h5_url";
    private String _h5Url;
    private AgentWeb _agentWeb;
    private TextView _tvTitle;
    /**
     * Stays null until the page calls livenewsCallback; until then the share click does nothing.
     */
    private LiveH5Info _h5Info;
    private View _shareView;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while WebView calls the
     * JavaScript interface methods that read it on a separate thread.
     */
    private volatile String _pageUrl;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_h5_activity);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));

        View container = findViewById(R.id.container);
        _tvTitle = findViewById(R.id.dc_title_tv);
        _shareView = findViewById(R.id.share);
        _shareView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        _h5Url = getIntent().getStringExtra(H5_URL);
        // A missing or empty URL ends the activity before the web view is built.
        if (TextUtils.isEmpty(_h5Url)) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }

        _agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Records the URL of each page as it starts, including navigations away
                        // from the initial one, for the host check in getTMUser.
                        _pageUrl = url;
                        super.onPageStarted(view, url, favicon);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(_h5Url);
        // Adds this activity to the page's script under the name "tmObj", so every
        // @JavascriptInterface method below can be called from the page.
        _agentWeb.getJsInterfaceHolder().addJavaObject("tmObj", this);
        WebSettings settings = _agentWeb.getAgentWebSettings().getWebSettings();
        // Wide viewport with overview mode fits the page to the screen width. Zoom works by
        // gesture with the on-screen controls hidden. A text zoom of 100 keeps the font size fixed
        // whatever the system font setting.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);

        TMLoginManager.registerLoginChangeListener(onLoginListener);

        AndroidBug5497Workaround.assistActivity(this);
    }

    // Reopens the page after login so it picks up the logged-in user
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {

        @Override
        public void onLogin() {
            // Starts a fresh copy with the same URL and closes this one, so the page reloads and
            // getTMUser returns the newly logged-in user.
            Intent intent = new Intent(LiveH5Activity.this, LiveH5Activity.class);
            intent.putExtra(H5_URL, _h5Url);
            startActivity(intent);
            finish();
        }

        @Override
        public void onLogout() {

        }
    };

    @Override
    public void onPause() {
        _agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        _agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removed first, so a later login does not restart an activity that is already destroyed.
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        _agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.share) {
            // Sharing needs both the page info from livenewsCallback and the URL.
            if (_h5Info != null && !TextUtils.isEmpty(_h5Url)) {
                ShareUtil.shareH5Live(this, _h5Info, _h5Url);
            }
        }
    }

    @JavascriptInterface
    public String getTMUser() {
        String userJson = null;
        if (_pageUrl != null && !TextUtils.equals(Uri.parse(_pageUrl).getHost(), Uri.parse(_h5Url).getHost()))
            return userJson;
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        if (tmUser != null && tmUser.getMember_id() != 0) {
            UserInfo userInfo = new UserInfo();
            userInfo.head_pic = tmUser.getHead_pic();
            userInfo.member_code = tmUser.getMember_code();
            userInfo.member_id = tmUser.getMember_id();
            userInfo.member_name = tmUser.getMember_name();
            userInfo.member_nickname = tmUser.getMember_nickname();
            userInfo.member_real_name = tmUser.getMember_real_name();
            userInfo.mobile = tmUser.getMobile();
            userJson = JsonUtils.toJson(userInfo);
        }
        return userJson;
    }

    @JavascriptInterface
    public void goToLogin(){
        // Builds an implicit intent action from the app's package name plus a fixed suffix, so the
        // login screen is found by action and not by class.
        String action = getPackageName() + ".usercenter.login";
        startActivity(new Intent(action));
    }

    @JavascriptInterface
    public void livenewsCallback(String infoJson) {
        Log.e("TAGTAG", infoJson);
        // If parsing yields null, the title and share state stay unchanged.
        LiveH5Info liveH5Info = JsonUtils.fromJson(infoJson, LiveH5Info.class);
        if (liveH5Info != null) {
            _h5Info = liveH5Info;
            // Posted to the UI thread because WebView calls this method off the UI thread, and
            // views may only be changed on it.
            runOnUiThread(() -> {
                _tvTitle.setText(liveH5Info.title);
                _shareView.setVisibility(View.VISIBLE);
            });
        }


    }
}
