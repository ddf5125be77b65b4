/*
 * Hosts a web page in an AgentWeb view, loading the URL from the "load_url" argument, and exposes
 * a JavaScript object named tmObj to the page. The page reports its info as JSON through that
 * object. The fragment stores the parsed JSInfo per URL and forwards it to the activity when the
 * activity implements H5Callback. On back it steps through web history and re-sends the info
 * stored for the previous page. On login it reloads the current URL with the member id and, for
 * non-external pages, a token, then clears the history. The EXTERNAL argument marks pages that get
 * neither user data nor a token.
 */
package com.pelnelix.ventures.tm_discover.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.Disposables;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.config.ServerConfig;
import com.pelnelix.ventures.tools.TMLoginManager;

import java.util.HashMap;

public class H5Fragment extends Fragment implements OnFragmentBack {

    public static final String EXTERNAL = "EXTERNAL";

    public static H5Fragment newInstance(Bundle bundle) {
        H5Fragment h5Fragment = new H5Fragment();
        h5Fragment.setArguments(bundle);
        return h5Fragment;
    }

    private AgentWeb mAgentWeb;
    /**
     * Set before the post-login reload; the next history update clears the history once and resets
     * it, so back cannot return to the pages loaded before login.
     */
    private boolean needClearHistory;
    private boolean isExternal;
    private Disposables disposables = new Disposables();
    private H5Callback h5Callback;
    /**
     * Page info keyed by URL; an entry is removed when its page is left by back or reloaded after
     * login.
     */
    private HashMap<String, JSInfo> infoHashMap = new HashMap<>();

    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {

        @Override
        public void onLogin() {
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            infoHashMap.remove(url);
            if (!TextUtils.isEmpty(url)) {
                needClearHistory = true;
                TMUser user = TMSharedPUtil.getTMUser(getActivity());
                // Example: ".../star/undefined/list" becomes ".../star/42/list" for member 42; the
                // token is then appended with "&" if a query string exists and with "?" otherwise.
                url = url.replace("/undefined", "/" + user.getMember_id());
                if (isExternal) {
                    // 外部页面不附带 token
                } else if (url.contains("?")) {
                    url += "&fc_token=" + user.getToken();
                } else {
                    url += "?fc_token=" + user.getToken();
                }
                mAgentWeb.getUrlLoader().loadUrl(url);
            }
        }

        @Override
        public void onLogout() {
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Runs after the reloaded page enters history, so only the older entries are cleared.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_discover_fragment_h5, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String url = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("load_url");
            isExternal = bundle.getBoolean(EXTERNAL, false);
        }

        ServerConfig.getUserId(getActivity());
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) // 使用LinearLayout 作为父布局
                .useDefaultIndicator() // 使用默认进度条
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用

                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb() // 创建AgentWeb。
                .ready() // 设置 WebSettings。
                .go(url);

        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        // 设置页面适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置默认缩放大小
        webSettings.setTextZoom(100);
        // The page reaches AndroidInterface's @JavascriptInterface methods through the global
        // object tmObj.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("tmObj", new AndroidInterface(getContext()));

        // Paired with the unregister call in onDetach.
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * WebView calls these methods on its own JavaScript thread rather than the UI thread, which is
     * why informationCallback posts its work to the UI thread.
     */
    private class AndroidInterface {

        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getTMUser() {
            // An empty string, never null, goes back to the page when there is no context, no
            // stored user, or the page is external.
            String strTMUser = "";
            if (context != null && !isExternal) {
                TMUser user = TMSharedPUtil.getTMUser(context);
                if (user != null) {
                    Gson gson = new Gson();
                    strTMUser = gson.toJson(user);
                }
            }
            return strTMUser;
        }

        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                String packName = context.getPackageName();
                // Implicit action formed from the package name plus ".usercenter.login";
                // startActivity throws ActivityNotFoundException if nothing handles it.
                Intent intent = new Intent(packName + ".usercenter.login");
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void informationCallback(String json) {
            Log.e("TAGTAG", json);
            if (getActivity() == null) return;
            // The WebView's URL is read on the UI thread; bad JSON makes Gson throw, and the
            // exception is caught and printed.
            getActivity().runOnUiThread(() -> {
                try {
                    String url = mAgentWeb.getWebCreator().getWebView().getUrl();
                    Gson gson = new Gson();
                    JSInfo jsInfo = gson.fromJson(json, JSInfo.class);
                    if (H5Fragment.this.h5Callback != null && jsInfo != null) {
                        H5Fragment.this.h5Callback.updateJsInfo(jsInfo);
                    }
                    // A null jsInfo is still passed on; putInfo stores it only when the URL has no
                    // entry yet.
                    putInfo(url, jsInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void videoDetailCallback(int id) {
            // An id of 0 is treated as a missing parameter, and the page gets a short error toast.
            if (id == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, id);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is kept only when the host activity implements H5Callback; otherwise info
        // updates go nowhere.
        if (getActivity() instanceof H5Callback) {
            h5Callback = (H5Callback) getActivity();
        }
    }

    @Override
    public void onDetach() {
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        disposables.clear();
        super.onDetach();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        // The current URL and the previous history entry are read before back(), which changes
        // both.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        WebBackForwardList list = mAgentWeb.getWebCreator().getWebView().copyBackForwardList();
        int backIndex = list.getCurrentIndex() - 1;
        String backUrl = backIndex >= 0 ? list.getItemAtIndex(backIndex).getUrl() : null;
        boolean boo = mAgentWeb.back();
        if (boo) {
            infoHashMap.remove(url);
            if (h5Callback != null) {
                url = backUrl;
                // Sends the info stored for the page now shown, or null if that page never
                // reported any.
                JSInfo jsInfo = infoHashMap.get(url);
                h5Callback.updateJsInfo(jsInfo);
            }
        }
        return boo;
    }

    /**
     * The first info for a URL is stored as given, even null; later non-null info overwrites the
     * stored object's fields in place; a later null is ignored.
     */
    private void putInfo(String url, JSInfo info) {
        if (infoHashMap.get(url) == null) {
            infoHashMap.put(url, info);
        } else if (info != null) {
            JSInfo jsInfo = infoHashMap.get(url);
            jsInfo.update(info);
        }
    }

    public boolean canReprint() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo jsInfo = infoHashMap.get(url);
        // Example: no stored info gives true, isReprint 0 gives false, and isReprint 1 gives true.
        return jsInfo == null || jsInfo.isReprint != 0;
    }
}
