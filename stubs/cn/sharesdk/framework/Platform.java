// Stand-in for ShareSDK's Platform: no share client exists on this machine, so share() reports failure.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int SHARE_IMAGE = 1;
    public static final int SHARE_WEBPAGE = 2;
    // The action code passed to the listener for a share.
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final Map<String, Object> config;
    private PlatformActionListener listener;

    Platform(String name, Map<String, Object> config) {
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    // Reads a value given to ShareSDK.setPlatformDevInfo for this platform, or null.
    public Object getConfig(String key) {
        return config.get(key);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_SHARE,
                        new IllegalStateException("No " + name + " share client is installed here"));
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String url) {
            values.put("titleUrl", url);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSiteUrl(String url) {
            values.put("siteUrl", url);
        }

        public void setImageUrl(String url) {
            values.put("imageUrl", url);
        }

        public void setImagePath(String path) {
            values.put("imagePath", path);
        }

        public void setShareType(int type) {
            values.put("shareType", type);
        }
    }
}
