// Stand-in for Cordova (org.apache.cordova.CordovaWebViewImpl): a CordovaWebView over an engine, with its plugins.
package org.apache.cordova;

import android.view.View;

import java.util.Map;

public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;
    private final CordovaInterface cordova;
    private final CordovaPreferences preferences;
    private final PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine, CordovaInterface cordova, Map<String, String> pluginEntries,
                              CordovaPreferences preferences) {
        this.engine = engine;
        this.cordova = cordova;
        this.preferences = preferences;
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        engine.init(this, cordova);
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    @Override
    public void sendJavascript(String statement) {
        cordova.getActivity().runOnUiThread(() -> engine.evaluateJavascript(statement));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }
}
