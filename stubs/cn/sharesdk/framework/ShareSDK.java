// Stand-in for ShareSDK's ShareSDK entry point: keeps each platform's config and hands out Platforms.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Map<String, Object>> CONFIGS = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> config) {
        CONFIGS.put(name, new HashMap<>(config));
    }

    public static synchronized Platform getPlatform(String name) {
        Map<String, Object> config = CONFIGS.get(name);
        return new Platform(name, config == null ? new HashMap<String, Object>() : config);
    }
}
