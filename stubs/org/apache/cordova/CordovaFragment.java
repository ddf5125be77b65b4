// Stand-in for the Cordova fragment host (org.apache.cordova.CordovaFragment): reads plugin registrations and
// preferences from the res/xml file named by getConfigXml() (<feature name="X"><param name="android-package"
// value="class"/></feature>, <preference name=".." value=".."/>), shows the engine's web view and loads pages in it;
// the page's cordova.exec calls reach the plugins, and activity results go back to the plugin that asked.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.apache.cordova.engine.x5engine.X5WebView;
import org.apache.cordova.engine.x5engine.X5WebViewEngine;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class CordovaFragment extends Fragment {
    protected CordovaPreferences preferences;
    protected CordovaWebView appView;
    private final Map<String, String> pluginEntries = new LinkedHashMap<>();
    private CordovaPlugin activityResultCallback;

    private final CordovaInterface cordovaInterface = new CordovaInterface() {
        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            activityResultCallback = command;
            CordovaFragment.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public Activity getActivity() {
            return CordovaFragment.this.getActivity();
        }

        @Override
        public Context getContext() {
            return CordovaFragment.this.getContext();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new CordovaPreferences();
        loadConfig();
    }

    private void loadConfig() {
        String name = getConfigXml() != null ? getConfigXml() : "config";
        int id = getResources().getIdentifier(name, "xml", getActivity().getPackageName());
        if (id == 0) return;
        String service = null;
        try (XmlResourceParser xml = getResources().getXml(id)) {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String tag = xml.getName();
                if ("feature".equals(tag)) {
                    service = xml.getAttributeValue(null, "name");
                } else if ("param".equals(tag) && service != null && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginEntries.put(service, xml.getAttributeValue(null, "value"));
                } else if ("preference".equals(tag)) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            LOG.d("CordovaFragment", "bad config " + name + ": " + e);
        }
    }

    /** Name of the res/xml file holding the plugin registrations (null: "config"). */
    protected String getConfigXml() {
        return "config";
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return new X5WebViewEngine(new X5WebView(getActivity()), preferences);
    }

    private void init() {
        if (appView == null) appView = new CordovaWebViewImpl(makeWebViewEngine(), cordovaInterface, pluginEntries, preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        View view = appView.getView();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    public void loadUrl(String url) {
        init();
        appView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        if (callback != null) callback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) appView.getPluginManager().onDestroy();
    }
}
