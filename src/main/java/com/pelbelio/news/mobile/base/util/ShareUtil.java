/*
 * Wraps one shared OnekeyShare panel behind a lazily created singleton. The first call to
 * getInstance fixes the Context used to show every later panel. The listener set through
 * setOnekeyShareCallBack stays on that same panel for all later shares. shareText shows plain
 * text, while shareLink installs a per-platform callback that fills title, link, description and
 * thumbnail before the panel is shown.
 */
package com.pelbelio.news.mobile.base.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMTextShare;

/**
 * 类描述：分享工具类
 */
public class ShareUtil {

    private static ShareUtil instance;
    private static Context mContext;
    private static OnekeyShare onekeyShare;

    public static ShareUtil getInstance(Context context) {
        // Only the first call stores its context; contexts passed by later callers are ignored,
        // and panels keep showing on the first one.
        if (instance == null) {
            mContext = context;
            instance = new ShareUtil();
            onekeyShare = new OnekeyShare();
        }
        return instance;
    }

    public void setOnekeyShareCallBack(PlatformActionListener listener){
        onekeyShare.setCallback(listener);
    }

    public void shareText(final TMTextShare tmTextShare) {

        // Clears any link callback left by an earlier shareLink, which would otherwise overwrite
        // the text with the link's fields.
        onekeyShare.setShareContentCustomizeCallback(null);
        onekeyShare.setText(tmTextShare.getContent());
        onekeyShare.show(mContext);
    }

    public void shareLink(final TMLinkShare tmLinkShare) {
        onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Called with the target platform; its name selects which ShareParams fields are
                // filled.
                if(platform.getName().equals(SinaWeibo.NAME)){
                    paramsToShare.setText(tmLinkShare.getDescription());
                    paramsToShare.setImageUrl(tmLinkShare.getThumb());
                    paramsToShare.setUrl(tmLinkShare.getUrl());
                    paramsToShare.setTitle(tmLinkShare.getTitle());
                }else if(platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME) || platform.getName().equals(WechatFavorite.NAME)){
                    paramsToShare.setTitle(tmLinkShare.getTitle());
                    paramsToShare.setUrl(tmLinkShare.getUrl());
                    paramsToShare.setText(tmLinkShare.getDescription());
                    paramsToShare.setImageUrl(tmLinkShare.getThumb());
                    // WeChat, Moments and Favorites also get SHARE_WEBPAGE, so the share is sent
                    // as a web page rather than plain text.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }else if(platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)){
                    paramsToShare.setText(tmLinkShare.getDescription());
                    paramsToShare.setImageUrl(tmLinkShare.getThumb());
                    paramsToShare.setUrl(tmLinkShare.getUrl());
                    paramsToShare.setTitle(tmLinkShare.getTitle());
                    // QQ and QZone additionally receive the link as title URL and site URL.
                    paramsToShare.setTitleUrl(tmLinkShare.getUrl());
                    paramsToShare.setSiteUrl(tmLinkShare.getUrl());
                }else{
                    paramsToShare.setText(tmLinkShare.getDescription());
                    paramsToShare.setImageUrl(tmLinkShare.getThumb());
                    paramsToShare.setUrl(tmLinkShare.getUrl());
                    paramsToShare.setTitle(tmLinkShare.getTitle());
                }
            }
        });
        onekeyShare.show(mContext);
    }
}
