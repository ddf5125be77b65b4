// Stand-in for Cordova (org.apache.cordova.CordovaWebViewEngine): the web view under a CordovaWebView.
package org.apache.cordova;

import android.view.View;

public interface CordovaWebViewEngine {
    /** Sets the engine up for the host: JavaScript on, the exec bridge exposed to the page. */
    void init(CordovaWebView parentWebView, CordovaInterface cordova);

    View getView();

    void loadUrl(String url);

    void evaluateJavascript(String js);
}
