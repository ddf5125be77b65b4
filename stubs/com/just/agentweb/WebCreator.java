// Stand-in for AgentWeb 4 (com.just.agentweb.WebCreator).
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
