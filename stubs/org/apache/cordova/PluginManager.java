// Stand-in for Cordova (org.apache.cordova.PluginManager): the plugins named by the config xml, made on first use;
// exec routes a page's call to the plugin's execute on the UI thread.
package org.apache.cordova;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private final CordovaWebView app;
    private final CordovaInterface cordova;
    private final Map<String, String> entries;
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();

    PluginManager(CordovaWebView app, CordovaInterface cordova, Map<String, String> entries) {
        this.app = app;
        this.cordova = cordova;
        this.entries = entries;
    }

    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        String className = entries.get(service);
        if (plugin == null && className != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                LOG.d("PluginManager", "cannot make plugin " + className + ": " + e);
                return null;
            }
            plugins.put(service, plugin);
            plugin.privateInitialize(cordova, app, app.getPreferences());
        }
        return plugin;
    }

    public void exec(String service, String action, String callbackId, String rawArgs) {
        cordova.getActivity().runOnUiThread(() -> {
            CallbackContext callbackContext = new CallbackContext(callbackId, app);
            CordovaPlugin plugin = getPlugin(service);
            if (plugin == null) {
                callbackContext.error("Class not found: " + service);
                return;
            }
            LOG.d("PluginManager", "exec " + service + "." + action);
            try {
                if (!plugin.execute(action, rawArgs, callbackContext)) callbackContext.error("Invalid action: " + action);
            } catch (JSONException e) {
                callbackContext.error("JSON error: " + e.getMessage());
            }
        });
    }

    void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) plugin.onDestroy();
    }
}
