package com.pelnelix.ventures.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.login.LoginActivity;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.share.view.TMShareActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final String[] heard = new String[1];

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private final LoginUtil.LoginListener login = new LoginUtil.LoginListener() {
        public void onComplete(int type, HashMap<String, Object> data) { heard[0] = type + " " + data; }
        public void onError(int type, String msg) { heard[0] = type + " error " + msg; }
        public void onCancel(int type) { heard[0] = type + " cancel"; }
    };

    @Test
    public void linkSharedFromThePanelAndThePlatformListReportsNoClient() {
        TMLinkShare link = new TMLinkShare();
        link.setUrl("http://127.0.0.1:8085/h5/popup.html");
        TMShareActivity panel = Robolectric.buildActivity(TMShareActivity.class,
                new Intent().putExtra("tm_share_bean", link)).setup().get();
        panel.findViewById(R.id.weChat_moments_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败No WechatMoments share client is installed here", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());

        TMShareUtil.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).shareLink(link, new PlatformActionListener() {
            public void onComplete(Platform p, int i, HashMap<String, Object> m) { heard[0] = "ok " + p.getName(); }
            public void onError(Platform p, int i, Throwable t) { heard[0] = "error " + p.getName(); }
            public void onCancel(Platform p, int i) { heard[0] = "cancel " + p.getName(); }
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error WechatMoments", heard[0]);
    }

    @Test
    public void weChatSignInEndsInTheUser() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the app's delayed start sets WeChat's app id
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtil.Login(2, host, login);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", 0));
        Looping.server();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // WeChat answers through its entry page; the sign-in screen resumes
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-demo";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        screen.pause().resume();
        assertTrue(Looping.runUntil(() -> heard[0] != null, 20000));
        for (String part : new String[]{"type=2", "uid=u-demo-unionid-1", "openid=o-demo-openid-1", "member_name=微信演示用户", "sex=1"})
            assertTrue(heard[0], heard[0].contains(part));
    }

    @Test
    public void weiboSignInWithoutItsClientReportsTheError() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtil.Login(3, host, login);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 error Weibo client not installed", heard[0]);
        assertTrue(screen.isFinishing());
    }
}
