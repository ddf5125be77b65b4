/*
 * Shows an article page from intent extras in a Tencent X5 WebView, with its own back, share,
 * comment and like controls instead of an action bar. The URL is extended with a tag and the
 * current user id before loading and is rebuilt in onRestart, so a login made elsewhere is
 * reflected on return. Page scripts reach goToLogin and the two play callbacks through the "tmObj"
 * bridge; those callbacks and a successful share send Umeng events carrying the title, module and
 * the address that LocationUtil reports. Pause, resume and destroy are forwarded to the WebView.
 */
package com.pelbelio.news.mobile.base.uicore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelbelio.news.mobile.base.R;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.util.LocationUtil;
import com.pelbelio.news.mobile.base.util.ShareUtil;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WebActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;
    private String url;
    private String title;
    private String thumb;
    private String description;
    /**
     * Defaults to -1 when the "id" extra is absent.
     */
    private int articleId;
    private String module;
    private ImageView backImg, shareImg;//返回 & 分享按钮
    private TextView commentNumTv, likeNumTv;//评论数 & 点赞数
    private View commentNumLayout,likeNumLayout;//评论 & 点赞区域
    private EditText commentEt;//评论输入框

    /**
     * Null until the first location callback, so analytics events sent before then carry a null
     * city.
     */
    private String mAddress;//当前位置数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.higgess_base_activity_web_layout);
        // The layout supplies its own top bar, so the framework action bar is hidden.
        getSupportActionBar().hide();
        mWebView = (WebView) findViewById(R.id.webview);
        backImg = (ImageView) findViewById(R.id.back_img);
        shareImg = (ImageView) findViewById(R.id.share_img);
        commentNumLayout = findViewById(R.id.comment_num_layout);
        likeNumLayout = findViewById(R.id.like_num_layout);

        commentNumTv = (TextView) findViewById(R.id.comment_num_tv);
        likeNumTv = (TextView) findViewById(R.id.like_num_tv);

        commentEt = (EditText) findViewById(R.id.comment_et);
        backImg.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
        shareImg.setOnClickListener(this);
        commentNumLayout.setOnClickListener(this);
        likeNumLayout.setOnClickListener(this);

        commentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Hides the keyboard only on an Enter key-down; returning true for every action
                // means the editor's default action handling never runs.
                if(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(commentEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });

        // Settings and the JavaScript bridge are installed before the first loadUrl so they apply
        // to that load.
        initSetting();

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        thumb = getIntent().getStringExtra("thumb");
        description = getIntent().getStringExtra("description");
        articleId = getIntent().getIntExtra("id", -1);
        module = getIntent().getStringExtra("module");

        int user_id = BaseKit.getUser_id();
        // Appended with "&", so the url extra is expected to carry a query already: a url ending
        // in "?id=5" with user 42 loads as "?id=5&tag=1&user_id=42"; with no user id only "&tag=1"
        // is added.
        String userId = "&tag=1";
        if(user_id > 0){
            userId += "&user_id="+user_id;
        }
        url += userId;
        mWebView.loadUrl(url);

        initFullScreen();

        final LocationUtil locationUtil = LocationUtil.getInstance(this);
        // The listener stops location after the first address, so mAddress is set once per
        // startLocation.
        locationUtil.setLocationListener(new LocationUtil.LocationListener() {
            @Override
            public void getAddress(String address) {
                mAddress = address;
                locationUtil.stopLocation();
            }
        });

        locationUtil.startLocation();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initSetting() {
        WebSettings setting = mWebView.getSettings();
        setting.setLoadsImagesAutomatically(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);

        //启用数据库
        setting.setDatabaseEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setTextZoom(100);
        //设置网页优先级
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //支持content URL访问
        setting.setAllowContentAccess(true);
        //开启DOM存储
        setting.setDomStorageEnabled(true);
        //设置数据库缓存路径
        String databaseSubPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/databases";
        setting.setDatabasePath(databaseSubPath);
        //设置H5缓存大小
        final long APP_CACAHE_SIZE = 32 * 1024 * 1024;
        setting.setAppCacheMaxSize(APP_CACAHE_SIZE);
        //设置h5缓存路径
        setting.setAppCachePath(getApplicationContext().getFilesDir().getAbsolutePath() + "/cache");
        //开启h5的AppCache缓存
        setting.setAppCacheEnabled(true);
        //设置是否允许加载file:协议url
        setting.setAllowFileAccess(true);
        //设置加载网页页面时的缓存策略
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        /**
         * 自动适应WebView的宽度和高度
         */
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        // Alpha 1 out of 255: a black background that is almost fully transparent.
        mWebView.setBackgroundColor(Color.argb(0b0001, 0, 0, 0));

        // File URLs may not reach other origins or, below, other files.
        setting.setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(2);
        }

        setting.setAllowFileAccessFromFileURLs(false);

        mWebView.requestFocus(View.FOCUS_DOWN);

        // Installing clients, even with default behaviour, keeps page navigation inside this
        // WebView.
        mWebView.setWebViewClient(new WebViewClient() {});
        mWebView.setWebChromeClient(new WebChromeClient() {});

        // Page scripts call goToLogin, playAudioAction and playVideoAction through this activity
        // under the name tmObj.
        mWebView.addJavascriptInterface(this,"tmObj");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //刷新H5页面
        if(!TextUtils.isEmpty(url)){
            int user_id = BaseKit.getUser_id();
            String userId = "";
            // Strips any earlier "&user_id=" followed by digits and keeps "&tag=1":
            // "…&tag=1&user_id=42" becomes "…&tag=1" after logout (id 0) and "…&tag=1&user_id=7"
            // for user 7.
            url = url.replaceAll("&user_id=\\d*", "");
            if(user_id > 0){
                userId += "&user_id="+user_id;
            }
            url += userId;
            mWebView.loadUrl(url);
        }
    }

    /**
     * 跳转登录按钮
     */
    @JavascriptInterface
    public void goToLogin(){
        // Implicit intent whose action is built from the package name; if no activity declares
        // that action, startActivity throws ActivityNotFoundException.
        String action = getPackageName()+".usercenter.login";
        Intent intent = new Intent(action);
        startActivity(intent);
    }

    /**
     * 播放音频
     */
    @JavascriptInterface
    public void playAudioAction(String src){
        // Only records a "play_audio" analytics event with the source link and page fields;
        // playback itself happens in the page.
        HashMap hashMap = new HashMap();
        hashMap.put("链接",src);
        hashMap.put("标题",title);
        hashMap.put("组件",module);
        hashMap.put("城市",mAddress);
        MobclickAgent.onEvent(this,"play_audio",hashMap);
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void playVideoAction(String src){
        HashMap hashMap = new HashMap();
        hashMap.put("链接",src);
        hashMap.put("标题",title);
        hashMap.put("组件",module);
        hashMap.put("城市",mAddress);
        MobclickAgent.onEvent(this,"play_video",hashMap);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and leaves the activity only when there is no
        // earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.back_img || view.getId() == R.id.back_tv){
            finish();
        }else if(view.getId() == R.id.share_img){
            TMLinkShare tmLinkShare = new TMLinkShare();
            tmLinkShare.setDescription(description);
            tmLinkShare.setThumb(thumb);
            tmLinkShare.setTitle(title);
            // The shared url is the one with tag and user id parameters already appended.
            tmLinkShare.setUrl(url);
            ShareUtil shareUtil = ShareUtil.getInstance(this);
            shareUtil.setOnekeyShareCallBack(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ToastUtil.showToast("分享成功");
                    HashMap data = new HashMap();
                    // Sent as a string, "-1" when the id extra was missing.
                    data.put("ID",articleId+"");
                    data.put("链接",url);
                    data.put("标题",title);
                    data.put("组件",module);
                    data.put("城市",mAddress);
                    MobclickAgent.onEvent(WebActivity.this, "share",data);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast("分享失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtil.showToast("分享已取消");
                }
            });
            shareUtil.shareLink(tmLinkShare);
        }
    }

    private void initFullScreen() {
        // The extension is present only when the X5 core is loaded; otherwise the video settings
        // are skipped.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放

            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // 判断当前模式是 横屏模式
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // On returning to portrait, any padding on the WebView's parent is cleared.
                FrameLayout parent = (FrameLayout) findViewById(R.id.webview_parent_layout);
                parent.setPadding(0, 0, 0, 0);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // pauseTimers is process-wide for WebViews, so onResume must call resumeTimers to undo it.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page before destroy so the article's scripts and media stop first.
        mWebView.loadUrl("about:blank");
        mWebView.destroy();
        super.onDestroy();
    }
}
