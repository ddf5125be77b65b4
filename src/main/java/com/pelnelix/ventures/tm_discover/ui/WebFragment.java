/*
 * Hosts web pages in a Cordova fragment backed by an X5 WebView, which is created and configured
 * in onCreate and handed to Cordova as its engine. The URL and Cordova config name come from the
 * fragment arguments. The page is loaded when the view is created and again after each login. Page
 * script reaches the app through the tmObj bridge, which can return the stored user as JSON, but
 * only while the page stays on the host of the starting URL. An EventBus event sets canScroll,
 * which the touch listener uses to decide whether parent views may take over drag gestures.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMInterceptTouchEvent;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.CordovaFragment;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.LOG;
import org.apache.cordova.engine.x5engine.X5WebView;
import org.apache.cordova.engine.x5engine.X5WebViewClient;
import org.apache.cordova.engine.x5engine.X5WebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends CordovaFragment implements TMThemeManager.OnThemeChangeListener, View.OnClickListener {

	private String configXmlName;
	private X5WebView x5WebView;
	private X5WebViewEngine x5WebViewEngine;
	private String loadUrl;
	private Context mContext;
	/**
	 * Set by interceptTouch from EventBus. When it is true, parent views are asked not to
	 * intercept drags over the page.
	 */
	private boolean canScroll;
	/**
	 * Written in onPageStarted and read by the JavaScript bridge. It is volatile so the bridge
	 * sees the latest page URL.
	 */
	private volatile String pageUrl;
	private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
		@Override
		public void onLogin() {
			// Reloads the starting URL after a login, so the page picks up the new user through
			// getTMUser.
			if (!TextUtils.isEmpty(loadUrl))
				loadUrl(loadUrl);
		}

		@Override
		public void onLogout() {

		}
	};


	/**
	 * 创建实例
	 * @param bundle
	 *            携带的参数
	 * @return WebFragment
	 */
	public static Fragment newInstance(Bundle bundle) {
		Fragment fragment = new WebFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		TMThemeManager.registerThemeChangeListener(this);
		// The arguments are read before super.onCreate, so getConfigXml already returns the passed
		// name while the base class is being set up.
		Bundle args = getArguments();
		if (args != null){
			loadUrl = args.getString("load_url");
			configXmlName = args.getString("config_xml");
		}
		super.onCreate(savedInstanceState);
		LOG.setLogLevel(LOG.DEBUG);
		//创建WebView
		x5WebView = new X5WebView(getActivity());
		initSetting();
		x5WebViewEngine = new X5WebViewEngine(x5WebView, preferences);
		// Subclasses the Cordova X5 client so the current page URL can be recorded for the host
		// check in getTMUser.
		x5WebView.setWebViewClient(new X5WebViewClient(x5WebViewEngine){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String s) {
				// Every navigation is loaded inside this same WebView and reported as handled, so
				// links do not leave the fragment.
				webView.loadUrl(s);
				return true;
			}

		});

		x5WebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_MOVE:
						// This is set again on each move, up and cancel event, so a value changed
						// by page script during a gesture takes effect right away.
						v.getParent().requestDisallowInterceptTouchEvent(canScroll);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						v.getParent().requestDisallowInterceptTouchEvent(canScroll);
						break;
				}
				// Returns false so the WebView still receives and handles every touch itself.
				return false;
			}
		});
		initFullScreen();
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void initSetting() {
		WebSettings webSettings = x5WebView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setTextZoom(100);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setAllowContentAccess(true);

		webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
		webSettings.setDatabasePath(mContext.getFilesDir().getAbsolutePath() + "/databases");// 设置数据库路径

		webSettings.setAppCacheMaxSize(32*1024*1024);// 设置缓存大小，32M
		webSettings.setAppCachePath(mContext.getFilesDir().getAbsolutePath() + "/cache");// 设置h5的缓存路径
		webSettings.setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能

		webSettings.setAllowFileAccess(true);// 开启file协议
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存模式:默认
		webSettings.setJavaScriptEnabled(true);// 启用JS脚本

		webSettings.setUseWideViewPort(true);//适应webview
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		// An alpha of 1 out of 255 makes the background almost fully transparent black.
		x5WebView.setBackgroundColor(Color.argb(1,0,0,0));

		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		// 2：混合内容兼容模式
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webSettings.setMixedContentMode(2);
		}

		x5WebView.requestFocus(View.FOCUS_DOWN);
		// Exposes the public @JavascriptInterface methods getTMUser and goToLogin to page script
		// as tmObj.
		x5WebView.addJavascriptInterface(this, "tmObj");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@JavascriptInterface
	public String getTMUser(){
		// The user is returned only when the current page's host matches the host of loadUrl. A
		// page on another host gets an empty string. The check is skipped before any page has
		// started or when loadUrl is empty.
		if (pageUrl != null && !TextUtils.isEmpty(loadUrl)
				&& !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(loadUrl).getHost()))
			return "";
		TMUser tmUser = TMSharedPUtil.getTMUser(mContext);
		if (tmUser != null)
			return new Gson().toJson(tmUser);
		return "";
	}

	@JavascriptInterface
	public void goToLogin(){
		// Opens the login screen with an implicit intent whose action is built from the app's
		// package name, so it resolves within the host app.
		String action = mContext.getPackageName() + ".usercenter.login";
		startActivity(new Intent(action));
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// Registers again when onDestroyView removed the listeners but the fragment survived, for
		// example when the view is recreated from the back stack.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
			TMThemeManager.registerThemeChangeListener(this);
		}
		if (!TextUtils.isEmpty(loadUrl))
			loadUrl(loadUrl);
		TMLoginManager.registerLoginChangeListener(onLoginListener);
	}

	@Override
	protected String getConfigXml() {
		return configXmlName;
	}

	@Override
	protected CordovaWebViewEngine makeWebViewEngine() {
		return x5WebViewEngine;
	}

	@Override
	public void onDetach() {
		TMLoginManager.unregisterLoginChangeListener(onLoginListener);
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		// Loads a blank page before destroying the view, so the current page stops its activity.
		x5WebView.loadUrl("about:blank");
		x5WebView.destroy();
		super.onDestroy();
		TMThemeManager.unregisterThemeChangeListener(this);
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		TMThemeManager.unregisterThemeChangeListener(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void interceptTouch(TMInterceptTouchEvent event){
		Gson gson = new Gson();
		JsonObject jsonObject = gson.fromJson(event.data, JsonObject.class);
		canScroll = jsonObject.get("interceptTouch").getAsBoolean();
	}

	protected void initTheme() {

	}

	@Override
	public void onThemeChanged() {
		initTheme();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics are paired here, with onPageStart on resume and onPageEnd on pause, under
		// the class's simple name.
		MobclickAgent.onPageStart(WebFragment.class.getSimpleName());
		x5WebView.resumeTimers();
        x5WebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(WebFragment.class.getSimpleName());
		x5WebView.onPause();
		x5WebView.pauseTimers();
	}

	/**
	 * 初始化网页视频全屏播放的相关属性
	 */
	private void initFullScreen(){
		// The video settings are applied only when the X5 extension object is available.
		if (x5WebView.getX5WebViewExtension() != null) {
			Bundle data = new Bundle();
			data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
			data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
			data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放
			x5WebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				return;
			}else{
				int orientation = getResources().getConfiguration().orientation;
			}
		}catch (Exception e){

		}
	}

}
