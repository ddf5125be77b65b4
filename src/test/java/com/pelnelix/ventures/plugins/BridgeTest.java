package com.pelnelix.ventures.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.base.TMWebActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMCallBackMessageEvent;
import com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelectorActivity;
import com.pelnelix.ventures.tools.view.PayWayDialog;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.apache.cordova.engine.x5engine.X5WebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The demo page's cordova.exec calls as its shim makes them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private TMWebActivity page;
    private WebView web;

    @Before
    public void openPage() {
        Looping.server();
        page = Robolectric.buildActivity(TMWebActivity.class,
                new Intent().putExtra("load_url", "http://127.0.0.1:8085/h5/bridge.html")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        web = find(page.getWindow().getDecorView());
    }

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private String exec(String service, String action, String args) {
        ((X5WebViewEngine.ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaBridge")).exec(service, action, "cb", args);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private String exec(String action, String args) {
        return exec("TMController", action, args);
    }

    private Intent next() {
        return shadowOf(page).getNextStartedActivity();
    }

    private void answered(String okAndPayload) {
        assertEquals("cordova.callbackFromNative(\"cb\"," + okAndPayload + ");", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageReadsTheUserAndTheBaseConfig() {
        TMUser user = new TMUser();
        user.setMember_name("h5-user");
        TMSharedPUtil.saveTMUser(page, user);
        String js = exec("getUser", "[]");
        assertTrue(js, js.startsWith("cordova.callbackFromNative(\"cb\",true,") && js.contains("h5-user"));
        js = exec("getBaseConfig", "[]");
        assertTrue(js, js.contains("127.0.0.1:8085") && js.contains("\\\"siteCode\\\":\\\"maoxian\\\""));
    }

    @Test
    public void pageOpensNativeWebAndSignInScreens() {
        exec("openNativeInterface", "[\"" + UserCenterActivity.class.getName() + "\",\"from-h5\"]");
        Intent screen = next();
        assertEquals(UserCenterActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("from-h5", screen.getStringExtra("multi_window_arguments"));
        exec("openHtmlInterface", "[\"http://127.0.0.1:8085/h5/popup.html\",\"config.xml\",\"{}\"]");
        screen = next();
        assertEquals(TMWebActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8085/h5/popup.html", screen.getStringExtra("load_url"));
        assertEquals("config.xml", screen.getStringExtra("config_xml"));
        exec("openHtmlInterface", "[\"http://127.0.0.1:8085/h5/popup.html\",\"config.xml\",\"\"]"); // no arguments for the page
        assertEquals("http://127.0.0.1:8085/h5/popup.html", next().getStringExtra("load_url"));
        exec("openLoginInterface", "[]");
        assertEquals(page.getPackageName() + ".usercenter.login", next().getAction());
        exec("getBaseConfig", "[]"); // asked while the sign-in screen is open
        TMCallBackMessageEvent signedIn = new TMCallBackMessageEvent();
        signedIn.action = "openLoginInterface";
        EventBus.getDefault().post(signedIn);
        shadowOf(Looper.getMainLooper()).idle();
        answered("true,undefined");
    }

    @Test
    public void pageSharesAndAsksForThePayWay() {
        exec("shareUrl", "[\"说明\",\"\",\"标题\",\"http://127.0.0.1:8085/h5/bridge.html\"]");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        answered("false,\"error\"");
        exec("showPayDialog", "[\"0.01\"]");
        assertTrue(Looping.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PayWayDialog, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_cancel_tv).performClick();
        answered("false,\"cancel\"");
    }

    @Test
    public void pageGetsTheSelectedImages() {
        exec("TMMultiImageSelector", "openMultiImageSelector", "[{\"count\":3}]");
        Intent selector = next();
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        assertEquals(3, selector.getIntExtra("max_select_count", 0));
        shadowOf(page).receiveResult(selector, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/a.jpg"))));
        answered("true,[{\"image\":\"\\/sdcard\\/a.jpg\"}]");
        exec("TMMultiImageSelector", "openMultiImageSelector", "[{\"count\":3}]");
        shadowOf(page).receiveResult(next(), Activity.RESULT_CANCELED, null);
        answered("false,\"cancel\"");
        exec("TMMultiImageSelector", "openMultiImageSelector", "[{\"count\":1,\"isMulti\":false}]");
        assertEquals(MultiImageSelectorActivity.MODE_SINGLE, next().getIntExtra("select_count_mode", -1));
    }
}
