package com.pelnelix.ventures.zshnmlayhk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.bean.UpdateInformation;
import com.pelnelix.ventures.usercenter.UserCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        Looping.stopServer();
        UpdateInformation.getInstance().setStatus(0);
    }

    private SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return controller.setup().get();
    }

    private Intent nextStarted(SplashActivity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        Looping.runUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName()))
                found[0] = next;
            return found[0] != null;
        }, 20000);
        return found[0];
    }

    @Test
    public void splashAppliesTheServerConfigAndHandsOverToTheMainScreen() {
        Looping.server();
        SplashActivity activity = launch();
        assertNotNull(nextStarted(activity, BottomNavigationActivity.class));
        assertTrue(activity.isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("#1E90FF", TMSharedPUtil.getTMThemeColor(context));
        assertTrue(new File(context.getFilesDir(), "config.json").exists());
        assertEquals(2, context.getSharedPreferences("tm_sp", Context.MODE_PRIVATE).getInt("start_id", 0));
        // the server keeps version 2, this build is 1: an optional update is offered
        assertEquals(1, UpdateInformation.getInstance().getStatus());
        assertEquals("http://127.0.0.1/download/app.apk", UpdateInformation.getInstance().getUpdateUrl());
    }

    @Test
    public void forcedUpdateIsMarkedForced() {
        Looping.server().data().getAsJsonObject("clientVersions").getAsJsonObject("Android").addProperty("is_force", 1);
        assertNotNull(nextStarted(launch(), BottomNavigationActivity.class));
        assertEquals(2, UpdateInformation.getInstance().getStatus());
    }

    @Test
    public void expiredSessionClearsTheUserAndOpensTheMemberCentre() {
        Looping.server();
        Context context = RuntimeEnvironment.getApplication();
        TMUser user = new TMUser();
        user.setToken("stale-token");
        TMSharedPUtil.saveTMUser(context, user);
        SplashActivity activity = launch();
        assertNotNull(nextStarted(activity, UserCenterActivity.class));
        assertEquals("", TMSharedPUtil.getTMToken(context));
        // the countdown still runs to the main screen
        assertNotNull(nextStarted(activity, BottomNavigationActivity.class));
    }

    @Test
    public void startConfigAnswerWithoutACodeStillCountsDownToTheMainScreen() {
        Looping.server().route("GET", "/member/Login/getStartConfig", r -> new JsonObject());
        assertNotNull(nextStarted(launch(), BottomNavigationActivity.class));
    }

    @Test
    public void missingBaseConfigMakesNoRequestAndStaysOnTheSplash() {
        Context context = RuntimeEnvironment.getApplication();
        TMSharedPUtil.saveTMBaseConfig(context, "");
        SplashActivity activity = launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unknownConfigFileOrNoServerShowsTheNetworkDialog() {
        Looping.server();
        Context context = RuntimeEnvironment.getApplication();
        JsonObject config = new com.google.gson.Gson().fromJson(TMSharedPUtil.getTMBaseConfigString(context), JsonObject.class);
        config.addProperty("configFile", "missing.json");
        TMSharedPUtil.saveTMBaseConfig(context, config.toString());
        launch();
        assertTrue(Looping.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("无可用网络", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Looping.stopServer();
        ShadowAlertDialog.reset();
        TMSharedPUtil.saveTMBaseConfig(context, config.toString().replace("missing.json", "TMAppConfig.json"));
        launch();
        assertTrue(Looping.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
    }
}
