/*
 * Shares a picture through the ShareSDK one-key share panel and decides, per target platform,
 * which field of the picture object becomes the title and which becomes the text. getInstance
 * builds one shared instance and one OnekeyShare on its first call. On every call it also replaces
 * the stored context. sharePicture then installs a per-platform callback and opens the panel with
 * that stored context, so getInstance must run before sharePicture.
 */
package com.pelbelio.news.mobile.live_xm.util.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class TMShareUtil {

    private static Context mContext;
    private static OnekeyShare onekeyShare;
    static TMShareUtil instance;

    public static TMShareUtil getInstance(Context context){
        // The context is replaced even when the instance already exists, so show() always uses the
        // context from the most recent getInstance call.
        mContext = context;
        if (instance == null) {
            instance = new TMShareUtil();
            onekeyShare = new OnekeyShare();
        }
        return instance;
    }

    public void sharePicture(final TMPictureShare tmPictureShare){
        // Each call replaces the previous callback; onShare runs once the user picks a platform in
        // the panel.
        onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals(SinaWeibo.NAME)) {//新浪微博
                    paramsToShare.setText(tmPictureShare.getDescription());
                    paramsToShare.setImagePath(tmPictureShare.getPath());
                    paramsToShare.setTitle(tmPictureShare.getTitle());
                } else if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME) || platform.getName().equals(WechatFavorite.NAME)) {//微信
                    paramsToShare.setTitle(tmPictureShare.getDescription());
                    paramsToShare.setText(tmPictureShare.getTitle());
                    paramsToShare.setImagePath(tmPictureShare.getPath());
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                } else if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {//qq
                    paramsToShare.setText(tmPictureShare.getTitle());
                    paramsToShare.setImagePath(tmPictureShare.getPath());
                    paramsToShare.setTitle(tmPictureShare.getDescription());
                } else {//默认
                    paramsToShare.setText(tmPictureShare.getDescription());
                    paramsToShare.setImagePath(tmPictureShare.getPath());
                    paramsToShare.setTitle(tmPictureShare.getTitle());
                }
            }
        });
        onekeyShare.show(mContext);
    }

}
