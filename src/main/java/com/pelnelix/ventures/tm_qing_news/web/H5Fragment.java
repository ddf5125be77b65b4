/*
 * Shows a web page inside a fragment through AgentWeb and links it to the app's user, favourites,
 * sharing and tracking. onViewCreated builds the start URL from the "load_url" argument. For
 * non-external pages it appends the stored member id as a path segment plus an fc_token query, or
 * "/undefined" when nobody is logged in. It then registers the "tmObj" JavaScript bridge and the
 * login listener. The page reports its details through informationCallback, which stores a JSInfo
 * in infoHashMap keyed by the WebView's current URL. The star, share, reprint and back-key methods
 * look up that map by the current URL. Every public method dereferences mAgentWeb, so it may only
 * be called after onViewCreated.
 */
package com.pelnelix.ventures.tm_qing_news.web;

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
import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FootprintUtils;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Logger;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.OutLink;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;
import com.pelnelix.ventures.tools.TMLoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class H5Fragment extends Fragment implements OnFragmentBack {
    /**
     * Argument key; when true the URL is loaded as given, with no member id segment and no token,
     * getStar returns an empty Star, and the bridge's getTMUser returns "".
     */
    public static final String EXTERNAL = "EXTERNAL";
    /**
     * Collects the star and share subscriptions so that onDetach can clear them together.
     */
    private Disposables disposables = new Disposables();
    private AgentWeb mAgentWeb;
    private boolean isExternal;
    private H5Callback h5Callback;
    /**
     * Set by the login reload and consumed once by mWebViewClient, so the pages loaded before
     * login drop out of the back history.
     */
    private boolean needClearHistory;

    /**
     * Page info keyed by the exact URL the WebView reports, token query included, so a different
     * query string means a different entry.
     */
    private HashMap<String, JSInfo> infoHashMap = new HashMap<>();

    /**
     * The bundle is expected to carry "load_url" and, optionally, EXTERNAL.
     */
    public static H5Fragment newInstance(Bundle bundle) {
        H5Fragment h5Fragment = new H5Fragment();
        h5Fragment.setArguments(bundle);
        return h5Fragment;
    }

    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            // The current page's entry is removed because the reloaded URL is a different key; the
            // new page reports fresh info through informationCallback.
            String url = mAgentWeb.getWebCreator().getWebView().getUrl();
            infoHashMap.remove(url);
            if (!TextUtils.isEmpty(url)) {
                needClearHistory = true;
                TMUser tm_user = TMSharedPUtil.getTMUser(getContext());
                // Example: ".../news/7/undefined" with member 42 becomes ".../news/7/42", then
                // "?fc_token=T" is added unless the page is external; every "/undefined" in the
                // URL is replaced.
                String temp = url.replace("/undefined", "/" + tm_user.getMember_id());
                if (!isExternal)
                    temp = appendParameter(tm_user, temp);


                mAgentWeb.getUrlLoader().loadUrl(temp);
            }
        }

        @Override
        public void onLogout() {

        }
    };


    /**
     * Picks "&" when the URL already has a query and "?" otherwise, e.g. ".../7/42" becomes
     * ".../7/42?fc_token=T" and ".../7?a=1" becomes ".../7?a=1&fc_token=T"; the token is not
     * encoded.
     */
    private String appendParameter(TMUser tmUser, String url) {
        if (url.contains("?")) {
            url = url + "&fc_token=" + tmUser.getToken();
        } else {
            url = url + "?fc_token=" + tmUser.getToken();
        }
        return url;
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // This fires once the reloaded page's history entry is recorded, so clearing here
            // leaves that page as the only entry.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_h5, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String loadUrl = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            loadUrl = arguments.getString("load_url");
            isExternal = arguments.getBoolean(EXTERNAL, false);
        }

        TMUser tm_user = TMSharedPUtil.getTMUser(getContext());
        //外链不需要追加
        if (!isExternal) {
            // A member id of 0 counts as logged out and gets the "/undefined" placeholder, which
            // onLogin later swaps for the real id.
            if (tm_user != null && tm_user.getMember_id() != 0) {
                loadUrl = loadUrl + "/" + tm_user.getMember_id();
                loadUrl = appendParameter(tm_user, loadUrl);
            } else {
                loadUrl = loadUrl + "/undefined";
            }
        }

        // The fragment's root view must be a ViewGroup, since AgentWeb places its WebView inside
        // it; go() starts loading loadUrl.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(loadUrl);


        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        webSettings.setTextZoom(100); //设置文本的缩放倍数，默认为 100

        // Page scripts reach AndroidInterface as the global object tmObj.
        mAgentWeb
                .getJsInterfaceHolder()
                .addJavaObject("tmObj", new AndroidInterface(getContext()));

        // Paired with the unregister call in onDetach.
        TMLoginManager.registerLoginChangeListener(onLoginListener);

        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host activity that implements H5Callback receives JSInfo updates; otherwise those
        // updates are skipped.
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
        // 退出详情页
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        // A detail-page disappearance event is sent only when the current page has stored info and
        // tracking is initialised, tagged "info_" plus its information id.
        JSInfo jsInfo = infoHashMap.get(url);
        if (jsInfo != null && TrackHelper.isInit()) {
            TrackHelper.getInstance().trackDetailPageDisappear("info_" + jsInfo.informationId);
        }

        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onKeyBack() {
        // The current URL and the previous entry's URL are read before back() changes them.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        WebBackForwardList list = mAgentWeb.getWebCreator().getWebView().copyBackForwardList();
        int backIndex = list.getCurrentIndex() - 1;
        // At the first history entry the index is -1, so backUrl is null.
        String backUrl = backIndex >= 0 ? list.getItemAtIndex(backIndex).getUrl() : null;
        boolean isConsume = mAgentWeb.back();
        //webview 消费了返回按钮
        if (isConsume) {
            // When the WebView went back, the left page's info is dropped and the previous page's
            // stored info, possibly null, is pushed to the host.
            infoHashMap.remove(url);
            if (h5Callback != null) {
                url = backUrl;
                JSInfo info = infoHashMap.get(url);
                h5Callback.updateJsInfo(info);
            }
        }
        return isConsume;
    }

    /**
     * The first info for a URL is stored as given, even if null; later non-null infos are merged
     * into the existing object, so any reference already handed to the host sees the change.
     */
    private void putInfo(String url, JSInfo info) {
        if (infoHashMap.get(url) == null) {
            infoHashMap.put(url, info);
        } else {
            if (info != null) {
                JSInfo temp = infoHashMap.get(url);
                temp.update(info);
            }
        }
    }

    /**
     * Toggles the favourite for the current page: starId 0 adds and any other value deletes. Type
     * 1 uses the star endpoints and other types use the theme endpoints. Pages without info or
     * with information id 0 are ignored.
     */
    public void handleStar() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(url);
        if (info == null || info.informationId == 0) {
            return;
        }

        // A null user means nobody is logged in, so nothing is sent.
        TMUser tmUser = CommonUtils.toLogin(getContext());
        if (tmUser == null) {
            return;
        }
        int userId = tmUser.getMember_id();
        Observable<BaseResult> starOb;

        if (info.starId == 0) {
            Star star = getStar();
            if (info.type == 1) {
                //收藏
                starOb = Api.getInstance().service.addStar(
                        info.informationId, userId, true, null
                        , JsonUtils.toJson(star)
                        , 1);

            } else {
                starOb = Api.getInstance().service.addThemeStar(
                        info.informationId, userId, "true", null
                        , JsonUtils.toJson(star)
                        , 1);
            }
        } else {
            if (info.type == 1) {
                //取消收藏
                starOb = Api.getInstance().service.deleteStar(info.informationId, userId);
            } else {
                starOb = Api.getInstance().service.deleteThemeinStar(info.informationId, userId);
            }
        }

        Disposable subscribe = starOb.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On code 200 starId is flipped locally between 0 and 1 and the host is told;
                    // any other code only shows a toast.
                    if (result.code == 200) {
                        if (info.starId > 0) {
                            info.starId = 0;
                            ToastUtils.showToast(H5Fragment.this.getContext(), "取消收藏成功");
                            if (h5Callback == null) {
                                return;
                            }
                        } else {
                            ToastUtils.showToast(H5Fragment.this.getContext(), "收藏成功");
                            info.starId = 1;
                            if (h5Callback == null) {
                                return;
                            }
                        }

                        h5Callback.updateJsInfo(info);
                    } else {
                        ToastUtils.showToast(H5Fragment.this.getContext(), "网络错误");
                    }

                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast(H5Fragment.this.getContext(), NetDataUtil.getMessage(e));
                    Logger.e("点赞或取消操作失败");
                });

        // Statistics are recorded as soon as the request is made, not when it succeeds.
        disposables.add(subscribe);
        //收藏事件统计
        UIUtils.collectStatistics(info.informationId, "info");
    }

    @NonNull
    private Star getStar() {
        // Turns the current URL back into the base page URL for Star.h5url. It strips a trailing
        // token query, then a trailing member id or "/undefined" segment. Example:
        // ".../news/7/42?fc_token=T" with member 42 gives ".../news/7/42" and then ".../news/7".
        // If neither segment ends the URL, h5url stays unset.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        Star star = new Star();
        if (isExternal) {
            return star;
        }
        if (TextUtils.isEmpty(url)) {
            return star;
        }

        TMUser tm_user = TMSharedPUtil.getTMUser(getContext());
        // The token is removed only when it ends the URL.
        if (url.endsWith("&fc_token=" + tm_user.getToken())) {
            url = url.replace("&fc_token=" + tm_user.getToken(), "");
        } else if (url.endsWith("?fc_token=" + tm_user.getToken())) {
            url = url.replace("?fc_token=" + tm_user.getToken(), "");
        }

        boolean isReplace = false;
        int userId = tm_user.getMember_id();
        if (url.endsWith("/undefined")) {
            url = url.replace("/undefined", "");
            isReplace = true;
        } else if (url.endsWith("/" + userId)) {
            // lastIndexOf removes only the final "/42", so the same digits earlier in the path are
            // kept.
            url = url.substring(0, url.lastIndexOf("/" + userId));
            isReplace = true;
        }
        if (!isReplace) {
            return star;
        }

        star.h5url = url;
        return star;
    }


    public void handleShareCallback() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(url);
        if (info == null || info.informationId == 0) {
            return;
        }

        // Increments the page's forward_num count.
        Disposable disposable = UIUtils.incNum(getActivity(), info.informationId, "forward_num", info.type, 2);
        disposables.add(disposable);
        //分享事件统计
        UIUtils.shareStatistics(info.informationId, "info");
    }


    public boolean canReprint() {
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        JSInfo info = infoHashMap.get(url);
        // Reprinting is allowed when no info is known or when isReprint is non-zero.
        return info == null || info.isReprint != 0;
    }

    public String getLoadUrl() {
        return mAgentWeb.getWebCreator().getWebView().getUrl();
    }

    public String getWebTitle() {
        return mAgentWeb.getWebCreator().getWebView().getTitle();
    }


    /**
     * Its JavascriptInterface methods are called by page scripts on a WebView thread, not the UI
     * thread.
     */
    private class AndroidInterface {
        private Context context;

        AndroidInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getTMUser() {
            // Returns "" for external pages, when no context is present or when no user is stored;
            // otherwise the user as JSON.
            String user = "";
            if (context != null && !isExternal) {
                TMUser tmUser = TMSharedPUtil.getTMUser(context);
                if (tmUser != null) {
                    user = new Gson().toJson(tmUser);

                }
            }
            return user;
        }

        @JavascriptInterface
        public void goToLogin() {
            if (context != null) {
                // The login screen is started through an implicit action built from the package
                // name.
                String login = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(login);
                context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void imagesDetailCallback(int informationId, int type) {
            // An information id of 0 is rejected with a toast.
            if (informationId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Pic(context, informationId, type, "info_" + informationId, "web跳转图集");
            }
        }

        @JavascriptInterface
        public void videoDetailCallback(int informationId) {
            if (informationId == 0) {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (context != null) {
                NavigateUtils.navigate2Video(context, informationId, "video_" + informationId, "web跳转视频详情");
            }
        }

        @JavascriptInterface
        public void informationCallback(String json) {
            // Stores the page's reported info and forwards it to the host.
            Log.e("TAGTAG", json);

            if (getActivity() == null) {
                return;
            }
            // The WebView may only be touched on the UI thread, so the work is posted there.
            getActivity().runOnUiThread(() -> {
                try {
                    WebView webView = mAgentWeb.getWebCreator().getWebView();
                    JSInfo info = JsonUtils.fromJson(json, JSInfo.class);
                    if (h5Callback != null && info != null) {
                        // The title comes from the WebView, not from the JSON, and the footprint
                        // uses getStar's base URL.
                        info.title = webView.getTitle();
                        h5Callback.updateJsInfo(info);
                        // 使用足迹
                        FootprintUtils.addNewsFootprint(getStar(), info.type, getContext(), info.informationId, info.title, info.title);
                    }

                    String url = webView.getUrl();
                    // Stored even when there is no host; if info is null it is kept only when the
                    // URL has no entry yet.
                    putInfo(url, info);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }


        @JavascriptInterface
        public void outlinkCallback(String json) {
            Log.e("TAGTAG", json);
            // An external link opened by the page is recorded as a footprint.
            OutLink outLink = JsonUtils.fromJson(json, OutLink.class);
            if (outLink != null) {
                FootprintUtils.addExtUrlFootprint(context, outLink.informationId, outLink.appId, outLink.url);
            }
        }

        @JavascriptInterface
        public void livenewsCallback(String json) {
            // This callback only logs the payload.
            Log.e("TAGTAG", json);
        }

    }
}
