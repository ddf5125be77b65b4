// Stand-in for the Cordova X5 engine (org.apache.cordova.engine.x5engine.X5WebViewEngine): exposes the plugins to
// the page through a JavaScript interface and a small cordova.js shim: cordova.exec(success, error, service, action,
// args) reaches PluginManager.exec, and cordova.callbackFromNative(id, ok, message) calls the page back.
package org.apache.cordova.engine.x5engine;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginManager;

public class X5WebViewEngine implements CordovaWebViewEngine {
    static final String BRIDGE_NAME = "_cordovaBridge";
    static final String SHIM = "(function(){var c=window.cordova=window.cordova||{},cbs={},n=0;"
            + "c.callbackFromNative=function(id,ok,msg){var f=cbs[id];delete cbs[id];f=f&&(ok?f.s:f.e);"
            + "if(typeof f==='function')f(msg);};"
            + "c.exec=function(s,e,service,action,args){var id=service+(++n);cbs[id]={s:s,e:e};"
            + BRIDGE_NAME + ".exec(service,action,id,JSON.stringify(args||[]));};"
            + "if(!c.__ready){c.__ready=1;var ev=document.createEvent('Events');ev.initEvent('deviceready',false,false);"
            + "document.dispatchEvent(ev);}})();";

    protected final X5WebView webView;
    protected final CordovaPreferences preferences;

    public X5WebViewEngine(X5WebView webView, CordovaPreferences preferences) {
        this.webView = webView;
        this.preferences = preferences;
        webView.setWebViewClient(new X5WebViewClient(this));
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String override = preferences == null ? null : preferences.getString("OverrideUserAgent", null);
        String append = preferences == null ? null : preferences.getString("AppendUserAgent", null);
        if (override != null) settings.setUserAgentString(override);
        else if (append != null) settings.setUserAgentString(settings.getUserAgentString() + " " + append);
        webView.addJavascriptInterface(new ExposedJsApi(parentWebView.getPluginManager()), BRIDGE_NAME);
    }

    void injectBridge() {
        evaluateJavascript(SHIM);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void evaluateJavascript(String js) {
        webView.evaluateJavascript(js, null);
    }

    /** The object the shim calls (public: the web view reaches its methods by reflection). */
    public static class ExposedJsApi {
        private final PluginManager pluginManager;

        ExposedJsApi(PluginManager pluginManager) {
            this.pluginManager = pluginManager;
        }

        @JavascriptInterface
        public void exec(String service, String action, String callbackId, String arguments) {
            pluginManager.exec(service, action, callbackId, arguments);
        }
    }
}
