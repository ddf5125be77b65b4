// Stand-in for Cordova (org.apache.cordova.CallbackContext): answers one cordova.exec call by calling the page's
// success or error callback (cordova.callbackFromNative in the page); the first answer wins.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    private synchronized void send(boolean ok, String payloadJs) {
        if (finished) {
            LOG.d("CallbackContext", "second answer to " + callbackId + " dropped");
            return;
        }
        finished = true;
        webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + "," + payloadJs + ");");
    }

    public void success() {
        send(true, "undefined");
    }

    public void success(String message) {
        send(true, message == null ? "null" : JSONObject.quote(message));
    }

    public void success(int message) {
        send(true, String.valueOf(message));
    }

    public void success(JSONArray message) {
        send(true, String.valueOf(message));
    }

    public void error(String message) {
        send(false, message == null ? "null" : JSONObject.quote(message));
    }
}
