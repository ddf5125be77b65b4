package com.pelnelix.ventures.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test steps shared by the member-centre tests: the real start, the centre tab, screens opened in turn. */
final class Centre {
    private Centre() {
    }

    /** Runs the splash and the main screen against the stand-in server and shows the member-centre tab. */
    static Fragment open() {
        Looping.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, next[0]).setup().get();
        ViewGroup tabs = main.findViewById(com.pelnelix.ventures.zshnmlayhk.R.id.navigation_tabs_ll);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        return main.getSupportFragmentManager().findFragmentByTag(UserCenterNew2Fragment.class.getName());
    }

    /** The member-centre tab with member 1 signed in through the seeded live session. */
    static Fragment openSignedIn() {
        signIn("seed-session-token");
        return open();
    }

    static void signIn(String token) {
        TMUser user = new Gson().fromJson("{member_id:1,member_code:'MC10001',member_name:'u13800000000',mobile:'13800000000',"
                + "site_code:'maoxian',token:'" + token + "'}", TMUser.class);
        TMSharedPUtil.saveTMUser(RuntimeEnvironment.getApplication(), user);
    }

    static TMUser user() {
        return TMSharedPUtil.getTMUser(RuntimeEnvironment.getApplication());
    }

    /** Clicks the view and builds the screen it starts, checking its class. */
    static <T extends Activity> T click(Activity from, View v, Class<T> type) {
        v.performClick();
        return next(from, type);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The latest SMS code the stand-in sent to the mobile. */
    static String code(String mobile) {
        String code = null;
        for (JsonElement e : Looping.server().data().getAsJsonArray("smsCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (mobile.equals(c.get("mobile").getAsString())) code = c.get("code").getAsString();
        }
        return code;
    }

    static JsonObject member(int id) {
        for (JsonElement e : Looping.server().data().getAsJsonArray("members"))
            if (e.getAsJsonObject().get("member_id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the toast, then forgets it so the next check sees only newer ones. */
    static void toast(String expected) {
        Looping.runUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    static void await(BooleanSupplier done) {
        assertTrue(Looping.runUntil(done, 15000));
    }
}
