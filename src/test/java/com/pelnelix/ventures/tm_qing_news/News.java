package com.pelnelix.ventures.tm_qing_news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsMainFragment;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Test helper: the news tab as the app opens it, the seed member's login, screens started, lists and their texts. */
final class News {
    static final String BASE = "http://127.0.0.1:8085/";

    /** Splash, then the main screen; its first tab is the news home, returned once its channel pages are in. */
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

    static RecyclerView.Adapter<?> rows(RecyclerView rv, int atLeast) {
        Looping.runUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast, 15000);
        return rv.getAdapter();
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

    static String loginAction() {
        return app().getPackageName() + ".usercenter.login";
    }

    static String text(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The view in root showing exactly this text. */
    static View view(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = view(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    static View view(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = view(((ViewGroup) root).getChildAt(i), type);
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

    /** Scrolls the list down until its footer says there is no more; the row counts seen, then "end". */
    static String toEnd(RecyclerView rv) {
        SmartRefreshLayout layout = refresh(rv);
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < 6; k++) {
            int n = rows(rv, 1).getItemCount();
            b.append(n).append(',');
            Looping.runUntil(() -> layout.getState() == RefreshState.None, 5000);
            if (text(layout).contains("没有更多数据了")) {
                rv.scrollBy(0, 100000);
                Looping.runUntil(() -> false, 500);
                return b.append(rv.getAdapter().getItemCount() == n ? "end" : "more after the end").toString();
            }
            rv.scrollBy(0, 100000);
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
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
