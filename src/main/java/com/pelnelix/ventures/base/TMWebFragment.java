package com.pelnelix.ventures.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.event.TMInterceptTouchEvent;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;

import org.apache.cordova.CordovaFragment;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.engine.x5engine.X5WebView;
import org.apache.cordova.engine.x5engine.X5WebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A web page in a fragment, hosting the Cordova bridge: loads the "load_url" argument with the plugins
 * of the res/xml file named by "config_xml" (a name or path such as "config.xml"; "config" when
 * absent), follows links inside itself, and steps back through its history on Back before giving
 * Back to the activity. While the page asks it (the bridge's interceptTouchEvent), its parent leaves the
 * touches to it.
 */
public class TMWebFragment extends CordovaFragment implements BackPressListener {
    private X5WebView webView;
    private boolean canScroll;

    public static Fragment newInstance(Bundle bundle) {
        TMWebFragment fragment = new TMWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String argument(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getConfigXml() {
        String name = argument("config_xml");
        if (TextUtils.isEmpty(name))
            return "config";
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        webView = new X5WebView(getActivity());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                v.getParent().requestDisallowInterceptTouchEvent(canScroll);
            return false;
        });
        return new X5WebViewEngine(webView, preferences);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(argument("load_url")))
            loadUrl(argument("load_url"));
    }

    @Override
    public boolean onBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void interceptTouch(TMInterceptTouchEvent event) {
        canScroll = new Gson().fromJson(event.data, JsonObject.class).get("interceptTouch").getAsBoolean();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (webView != null)
            webView.destroy();
    }
}
