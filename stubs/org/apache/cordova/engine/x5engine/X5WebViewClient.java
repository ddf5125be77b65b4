// Stand-in for the Cordova X5 engine's client (org.apache.cordova.engine.x5engine.X5WebViewClient): puts the
// cordova.exec bridge into every page once it has loaded.
package org.apache.cordova.engine.x5engine;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewClient extends WebViewClient {
    protected final X5WebViewEngine parentEngine;

    public X5WebViewClient(X5WebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        parentEngine.injectBridge();
    }
}
