package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.text.TextUtils;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveH5Info;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 直播分享：直播间链接、直播截图、H5 直播页
 */
public class ShareUtil {

    public static void shareLive(Activity activity, LiveDetailsRes live) {
        if (live == null) return;
        String thumb = live.getAttchments() != null && !live.getAttchments().isEmpty() ? live.getAttchments().get(0).getUrl() : null;
        shareLink(activity, live.getTitle(), live.getSummary(), thumb, live.shareUrl);
    }

    /** 直播截图（JPEG 数据）保存后分享 */
    public static void shareLivePic(Activity activity, byte[] jpeg, LiveDetailsRes live, int liveId) {
        File file = new File(activity.getExternalFilesDir(null), "screenshots/live_" + liveId + "_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        if (jpeg != null && (file.getParentFile().exists() || file.getParentFile().mkdirs())) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!saved) {
            activity.runOnUiThread(() -> ToastUtil.showToast("截屏失败"));
            return;
        }
        TMPictureShare share = new TMPictureShare();
        share.setContent(file.getAbsolutePath());
        activity.runOnUiThread(() -> TMShareUtil.getInstance(activity).shareImagePath(share));
    }

    public static void shareH5Live(Activity activity, LiveH5Info info, String url) {
        shareLink(activity, info.title, info.summary, info.thumb, TextUtils.isEmpty(info.shareUrl) ? url : info.shareUrl);
    }

    private static void shareLink(Activity activity, String title, String summary, String thumb, String url) {
        TMLinkShare link = new TMLinkShare();
        link.setTitle(title);
        link.setDescription(TextUtils.isEmpty(summary) ? title : summary);
        link.setThumb(thumb);
        link.setUrl(url);
        TMShareUtil.getInstance(activity).shareLink(link, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }
}
