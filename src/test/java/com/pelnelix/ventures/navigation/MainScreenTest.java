package com.pelnelix.ventures.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.bean.UpdateInformation;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.R;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;
import com.pelnelix.ventures.zshnmlayhk.SplashWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() {
        Looping.stopServer();
        UpdateInformation.getInstance().setStatus(0);
        TMThemeManager.setThemeMode(TMThemeManager.ThemeMode.DAY);
    }

    /** Runs the splash against the stand-in server until it hands over; returns what it started. */
    static Intent startFromSplash() {
        Looping.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        Looping.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    @Test
    public void tabsFromTheServerConfigSwitchTheirFragments() {
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, startFromSplash()).setup().get();
        android.view.ViewGroup tabs = main.findViewById(R.id.navigation_tabs_ll);
        assertEquals("新闻", ((android.widget.TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(0, main.getCurrentTab());
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        assertEquals("我的", ((android.widget.TextView) tabs.getChildAt(tabs.getChildCount() - 1)).getText().toString());
        android.support.v4.app.Fragment centre = main.getSupportFragmentManager()
                .findFragmentByTag("com.pelnelix.ventures.usercenter.UserCenterNew2Fragment");
        assertTrue(centre.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("com.pelnelix.ventures.tm_qing_news.ui.TMNewsMainFragment").isHidden());
        tabs.getChildAt(0).performClick();
        assertTrue(centre.isHidden());
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void startImageLinkOpensItsPageAndBackGoesToTheMainScreen() {
        Looping.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View image = splash.findViewById(R.id.second_launcher_iv);
        Intent[] next = new Intent[1];
        // the start config's link is set once its answer is in; a tap then opens the ad page
        assertTrue(Looping.runUntil(() -> {
            image.performClick();
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        }, 20000));
        assertEquals(SplashWebActivity.class.getName(), next[0].getComponent().getClassName());
        SplashWebActivity web = Robolectric.buildActivity(SplashWebActivity.class, next[0]).setup().get();
        Looping.runUntil(() -> false, 300);
        WebView webView = (WebView) ((com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) web.findViewById(R.id.fragment_web)).getChildAt(0)).getView();
        assertEquals("http://127.0.0.1:8085/h5/start.html", shadowOf(webView).getLastLoadedUrl());
        web.onBackPressed();
        assertEquals(BottomNavigationActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void optionalUpdateMayBePutOffAndOpensTheLink() {
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, startFromSplash()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/download/app.apk", view.getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        Looping.server().data().getAsJsonObject("clientVersions").getAsJsonObject("Android").addProperty("is_force", 1);
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, startFromSplash()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noUpdateNoDialog() {
        Looping.server().data().getAsJsonObject("clientVersions").getAsJsonObject("Android").addProperty("version", 1);
        Robolectric.buildActivity(BottomNavigationActivity.class, startFromSplash()).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Position 1's seeded pop-up (once a day) over the news tab; no update dialog here. */
    @Test
    public void newsTabShowsItsPopupOnceADayAndItOpensItsPage() {
        Looping.server().data().getAsJsonObject("clientVersions").getAsJsonObject("Android").addProperty("version", 1);
        Intent start = startFromSplash();
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, start).setup().get();
        assertTrue(Looping.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.loading_iv).performClick();
        assertEquals("http://127.0.0.1:8085/h5/popup.html", shadowOf(main).getNextStartedActivity().getStringExtra("load_url"));
        Robolectric.buildActivity(BottomNavigationActivity.class, start).setup(); // started again the same day
        Looping.runUntil(() -> false, 1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tabBarTurnsToNightWithTheNightSwitch() {
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, startFromSplash()).setup().get();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        ((Switch) centre.findViewById(R.id.night_sw)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup tabs = main.findViewById(R.id.navigation_tabs_ll);
        assertEquals(main.getResources().getColor(R.color.item_bg_color_night), ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(android.graphics.Color.parseColor("#333333"), ((android.widget.TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void nightSwitchTurnsTheOpenScreensToNight() {
        startFromSplash();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        View basics = centre.findViewById(R.id.basics_ll);
        int day = ((ColorDrawable) basics.getBackground()).getColor();
        ((Switch) centre.findViewById(R.id.night_sw)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TMThemeManager.ThemeMode.NIGHT, TMThemeManager.getThemeMode());
        assertTrue(TMSharedPUtil.getTMNight(RuntimeEnvironment.getApplication()));
        int night = RuntimeEnvironment.getApplication().getResources().getColor(R.color.basics_bg_color_night);
        assertEquals(night, ((ColorDrawable) basics.getBackground()).getColor());
        assertTrue(day != night);
    }
}
