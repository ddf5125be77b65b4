/*
 * Turns a share bean passed in the launching intent into share parameters, then sends them to
 * whichever platform row the user taps. onCreate builds the shared shareParams field from the
 * "tm_share_bean" parcelable, and onClick later reads that field. Parameters are built only when
 * the intent carried extras. Every platform gets the same listener, and each of its three outcomes
 * closes the screen and shows a toast.
 */
package com.pelnelix.ventures.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.share.R;
import com.pelnelix.ventures.share.bean.TMBaseShare;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMTextShare;

import java.util.HashMap;

public class TMShareActivity extends TMActivity {

    /**
     * Filled once in onCreate and reused for every platform tapped. It stays null when the intent
     * has no extras.
     */
    private Platform.ShareParams shareParams;

    /**
     * Shared by all platforms. Each callback calls finish() before its toast, so the screen closes
     * on success, failure and cancel alike.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            finish();
            Toast.makeText(TMShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            finish();
            Toast.makeText(TMShareActivity.this, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            finish();
            Toast.makeText(TMShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            shareParams = new Platform.ShareParams();
            // Only TMTextShare and TMLinkShare are handled. Any other bean type, or a missing one,
            // leaves shareParams empty but non-null.
            TMBaseShare tmBaseShare = extras.getParcelable("tm_share_bean");

            if(tmBaseShare instanceof TMTextShare){
                shareParams.setText(((TMTextShare)tmBaseShare).getContent());
            }else if (tmBaseShare instanceof TMLinkShare){
                shareParams.setTitle(((TMLinkShare)tmBaseShare).getTitle());
                shareParams.setUrl(((TMLinkShare)tmBaseShare).getUrl());
                shareParams.setText(((TMLinkShare)tmBaseShare).getUrl());
                shareParams.setImageUrl(((TMLinkShare)tmBaseShare).getThumb());
            }



        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Stays null for the cancel row and for any view id not listed below, so only matched
        // platform rows reach the share call.
        Platform platform = null;
        if (v.getId() == R.id.weiBo_ll) {
            platform = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.sina.weibo.SinaWeibo.NAME);
        } else if (v.getId() == R.id.weChat_ll) {
            platform = cn.sharesdk.framework.ShareSDK.getPlatform(Wechat.NAME);
        } else if (v.getId() == R.id.weChat_friend_ll) {
            platform = cn.sharesdk.framework.ShareSDK.getPlatform(Wechat.NAME);
        } else if (v.getId() == R.id.weChat_moments_ll) {
            platform = cn.sharesdk.framework.ShareSDK.getPlatform(WechatMoments.NAME);
        } else if (v.getId() == R.id.weChat_fav_ll) {
            platform = cn.sharesdk.framework.ShareSDK.getPlatform(WechatFavorite.NAME);
        } else if (v.getId() == R.id.qq_ll) {
            platform = cn.sharesdk.framework.ShareSDK.getPlatform(QQ.NAME);
        } else if (v.getId() == R.id.sms_ll) {
            platform = cn.sharesdk.framework.ShareSDK.getPlatform(ShortMessage.NAME);
        } else if (v.getId() == R.id.email_ll) {
            platform = cn.sharesdk.framework.ShareSDK.getPlatform(Email.NAME);
        } else if (v.getId() == R.id.cancel_share_tv) {
            finish();
        }
        if (platform != null) {
            // The listener is attached right before share so that the callbacks above report this
            // request.
            platform.setPlatformActionListener(platformActionListener);
            platform.share(shareParams);
        }
    }

}
