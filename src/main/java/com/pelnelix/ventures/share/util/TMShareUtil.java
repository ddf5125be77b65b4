package com.pelnelix.ventures.share.util;

import android.content.Context;

import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.bean.TMTextShare;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 一键分享：链接、文字、本地图片经 ShareSDK 的 OnekeyShare 选择平台；仅微信的链接分享直达微信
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

    public void shareText(TMTextShare text, PlatformActionListener listener) {
        OnekeyShare share = new OnekeyShare();
        share.setText(text.getContent());
        share.setCallback(listener);
        share.show(context);
    }

    public void shareWechatOnlyLink(TMLinkShare link, ArrayList<String> images, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(link.getTitle());
        params.setText(link.getDescription());
        params.setImageUrl(images == null || images.isEmpty() ? link.getThumb() : images.get(0));
        params.setUrl(link.getUrl());
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(listener);
        wechat.share(params);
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
