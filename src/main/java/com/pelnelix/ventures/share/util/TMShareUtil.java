package com.pelnelix.ventures.share.util;

import android.content.Context;

import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMPictureShare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 一键分享：链接、本地图片，经 ShareSDK 的 OnekeyShare 选择平台
 */
public class TMShareUtil {
    private final Context context;

    private TMShareUtil(Context context) {
        this.context = context;
    }

    public static TMShareUtil getInstance(Context context) {
        return new TMShareUtil(context);
    }

    public void shareLink(TMLinkShare link, PlatformActionListener listener) {
        OnekeyShare share = new OnekeyShare();
        share.setCallback(listener);
        share.setShareContentCustomizeCallback((platform, params) -> {
            params.setTitle(link.getTitle());
            params.setText(link.getDescription());
            params.setImageUrl(link.getThumb());
            params.setUrl(link.getUrl());
            params.setTitleUrl(link.getUrl());
            params.setShareType(Platform.SHARE_WEBPAGE);
        });
        share.show(context);
    }

    public void shareImagePath(TMPictureShare picture) {
        OnekeyShare share = new OnekeyShare();
        share.setShareContentCustomizeCallback((platform, params) -> {
            params.setImagePath(picture.getContent());
            params.setShareType(Platform.SHARE_IMAGE);
        });
        share.show(context);
    }
}
