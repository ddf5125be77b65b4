package com.pelnelix.ventures.tm_qing_news;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsMainFragment;
import com.pelnelix.ventures.zshnmlayhk.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.robolectric.*;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Supplier;

/** Test helper: the news tab as the app opens it, login, screens started, lists, texts and waits. */
final class News {
    static final String BASE = "http://127.0.0.1:8085/";

    /** Splash, then the main screen; its first tab, the news home, once its channel pages are in. */
    static Fragment home() {
        Looping.server();
        Robolectric.buildActivity(SplashActivity.class).setup();
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class,
                started(BottomNavigationActivity.class.getName())).setup().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(TMNewsMainFragment.class.getName());
        ViewPager pager = tab.getView().findViewById(R.id.news_view_pager);
        Looping.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 20000);
        return tab;
    }

    /** Shows page i of the home and returns its fragment. */
    static Fragment page(Fragment tab, int i) {
        ViewPager pager = tab.getView().findViewById(R.id.news_view_pager);
        pager.setCurrentItem(i);
        Looping.runUntil(() -> false, 200);
        for (Fragment f : tab.getChildFragmentManager().getFragments())
            if (f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()) return f;
        throw new AssertionError("no page " + i);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An activity to start screens from, as the app's starters need one. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void login(String token) {
        TMSharedPUtil.saveTMUser(app(), new Gson().fromJson("{member_id:1,member_code:'M1',token:'" + token + "'}", TMUser.class));
    }

    static String loginAction() {
        return app().getPackageName() + ".usercenter.login";
    }

    /** Runs the looper until the value is the one wanted (or time is up); returns the value then. */
    static <T> T await(Supplier<T> value, T want) {
        Looping.runUntil(() -> want.equals(value.get()), 8000);
        return value.get();
    }

    static RecyclerView.Adapter<?> rows(View rv, int atLeast) {
        RecyclerView r = (RecyclerView) rv;
        Looping.runUntil(() -> r.getAdapter() != null && r.getAdapter().getItemCount() >= atLeast, 15000);
        return r.getAdapter();
    }

    /** The next started intent for the class or action named (others skipped), or null. */
    static Intent started(String what) {
        Intent[] found = new Intent[1];
        Looping.runUntil(() -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName()))
                    return (found[0] = i) != null;
            return false;
        }, 5000);
        return found[0];
    }

    static <T extends Activity> T open(Class<T> screen) {
        Intent i = started(screen.getName());
        if (i == null) throw new AssertionError(screen.getSimpleName() + " not started");
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static void enter(View editText, String s) {
        ((EditText) editText).setText(s);
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static String tv(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? tv(v) + "|" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The first view in root that shows exactly this text (a String) or is of this type (a Class). */
    static View view(View root, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(root) : root instanceof TextView && what.equals(tv(root))) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = view(((ViewGroup) root).getChildAt(i), what);
            if (v != null) return v;
        }
        return null;
    }

    static void click(View root, String text) {
        View v = view(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Looping.runUntil(() -> false, 500);
    }

    static SmartRefreshLayout refresh(View v) {
        while (!(v instanceof SmartRefreshLayout)) v = (View) v.getParent();
        return (SmartRefreshLayout) v;
    }

    /** Scrolls the list down until its footer says there is no more: the row counts seen, then "end". */
    static String toEnd(View list) {
        RecyclerView rv = (RecyclerView) list;
        SmartRefreshLayout layout = refresh(rv);
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < 6; k++) {
            int n = rows(rv, 1).getItemCount();
            b.append(n).append(',');
            Looping.runUntil(() -> layout.getState() == RefreshState.None, 5000);
            boolean end = text(layout).contains("没有更多数据了");
            rv.scrollBy(0, 100000);
            if (end && Looping.runUntil(() -> rv.getAdapter().getItemCount() > n, 1000)) return b + "more after the end";
            if (end) return b + "end";
            Looping.runUntil(() -> rv.getAdapter().getItemCount() > n || text(layout).contains("没有更多数据了"), 8000);
        }
        return b.toString();
    }

    /** A finger drags the view down from its top to its bottom. */
    static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        int y = 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        while (y < v.getHeight() - 60) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y += 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    static String http(String url) throws Exception {
        try (InputStream in = new URL(url.startsWith("http") ? url : BASE + url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
