// Stand-in for Cordova (org.apache.cordova.CordovaWebView): the page host plugins talk through.
package org.apache.cordova;

import android.view.View;

public interface CordovaWebView {
    View getView();

    void loadUrl(String url);

    /** Runs the statement in the page. */
    void sendJavascript(String statement);

    PluginManager getPluginManager();

    CordovaPreferences getPreferences();
}
