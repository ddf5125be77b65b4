package com.pelnelix.ventures.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.share.login.LoginActivity;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test steps shared by the member-centre tests: the real start, the centre tab, screens opened in turn. */
final class Centre {
    private static Fragment tab;

    /** Runs the splash and the main screen against the stand-in server and shows the member-centre tab. */
    static Fragment open() {
        Looping.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, next[0]).setup().get();
        ViewGroup tabs = main.findViewById(com.pelnelix.ventures.zshnmlayhk.R.id.navigation_tabs_ll);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle(); // the tab's rows take clicks once their subscriptions have run on the main looper
        return tab = main.getSupportFragmentManager().findFragmentByTag(UserCenterNew2Fragment.class.getName());
    }

    /** Clicks the view of the open member-centre tab and builds the screen it starts. */
    static <T extends Activity> T fromTab(int id, Class<T> type) {
        tab.getView().findViewById(id).performClick();
        return next(tab.getActivity(), type);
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

    static boolean signedOut() {
        return TextUtils.isEmpty(user().getMember_code());
    }

    /** The points reward dialog once it shows. */
    static Dialog reward() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reward_title_tv) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and builds the screen it starts, checking its class. */
    static <T extends Activity> T click(Activity from, int id, Class<T> type) {
        tap(from, id);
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

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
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

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 4000);
    }

    static int count(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    /** The list's row at the position, laid out. */
    static View row(View list, int position) {
        layout(list);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the open picker's wheels to the values and confirms. */
    static void pick(int... values) {
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(root.getChildAt(1), wheels);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** Answers the started WeChat sign-in as the SDK would for this account. */
    static void weChat(String uid, String name) throws Exception {
        Field f = LoginActivity.class.getDeclaredField("listener");
        f.setAccessible(true);
        HashMap<String, Object> answer = new HashMap<>();
        Object[] kv = {"uid", uid, "type", 2, "member_name", name, "head_pic", "", "sex", 1, "openid", "o-" + uid};
        for (int i = 0; i < kv.length; i += 2) answer.put((String) kv[i], kv[i + 1]);
        ((LoginUtil.LoginListener) f.get(null)).onComplete(2, answer);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) {
        assertTrue(Looping.runUntil(done, 15000));
    }
}
