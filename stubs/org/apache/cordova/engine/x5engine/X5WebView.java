// Stand-in for the Cordova X5 engine's web view (org.apache.cordova.engine.x5engine.X5WebView): the served Tencent
// X5 WebView, which runs on the system android.webkit.WebView when no X5 core is installed.
package org.apache.cordova.engine.x5engine;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
    }
}
