package com.pelnelix.ventures.tm_discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMInterceptTouchEvent;
import com.pelnelix.ventures.express.view.TMExpressActivity;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.tm_discover.calendar.Lunar;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_discover.common.HistoryManger;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;
import com.pelnelix.ventures.tm_discover.pojo.WeatherPlate;
import com.pelnelix.ventures.tm_discover.ui.TMDiscoverMainFragment;
import com.pelnelix.ventures.tm_discover.ui.WebFragment;
import com.pelnelix.ventures.tm_discover.web.H5Fragment;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.SplashActivity;
import com.quavovik.tm_own_find.view.FindThreeFragmentActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    static final String PAGE = "http://127.0.0.1:8085/fcfind/h5/water.html";

    @After
    public void tearDown() {
        Looping.stopServer();
        HistoryManger.getInstance().destroy();
    }

    /** The discover tab of the main screen as the app opens it, once the weather is in, its list laid out whole. */
    public static RecyclerView directory() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Looping.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        Looping.runUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, next[0]).setup().get();
        ViewGroup bar = main.findViewById(com.pelnelix.ventures.zshnmlayhk.R.id.navigation_tabs_ll);
        for (int i = 0; i < bar.getChildCount(); i++)
            if ("发现".contentEquals(((TextView) bar.getChildAt(i)).getText())) bar.getChildAt(i).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(TMDiscoverMainFragment.class.getName());
        RecyclerView rv = tab.getView().findViewById(R.id.recycler_view);
        MultiTypeAdapter a = (MultiTypeAdapter) rv.getAdapter();
        assertTrue(Looping.runUntil(() -> a.getItemCount() > 0 && ((WeatherPlate) a.getItems().get(0)).weather != null, 20000));
        layout(rv);
        return rv;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The row showing just this text, the list laid out whole again (a later layout pass may have cut it to the window). */
    public static View row(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).equals(text + "|")) return rv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    public static Intent tap(View v) {
        v.performClick();
        return shadowOf((Activity) v.getContext()).getNextStartedActivity();
    }

    public static WebView webView(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    @Test
    public void directoryShowsWeatherAndPlatesAndOpensTappedServices() {
        RecyclerView rv = directory();
        StringBuilder rows = new StringBuilder();
        for (Object o : ((MultiTypeAdapter) rv.getAdapter()).getItems())
            rows.append(o instanceof WeatherPlate ? "W" : o instanceof Plates.Plate ? "P" : o instanceof TitleType ? ((TitleType) o).title : ((Plates.Service) o).serviceName).append(' ');
        assertEquals("W P 生活缴费 水费 电费 燃气费 出行 公交查询 违章查询 快递查询 ", rows.toString());

        Matcher card = Pattern.compile("26℃\\|深圳 · 南山区\\|空气 优\\|湿度 70%\\|(.*) [甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥]年 闰?[正二三四五六七八九十冬腊]月[初十廿三二][一二三四五六七八九十]日\\|(\\d+)min前更新\\|")
                .matcher(texts(rv.getChildAt(0)));
        assertTrue(texts(rv.getChildAt(0)), card.matches());
        assertEquals(String.format("%tY年%<tm月%<td日", new Date()), card.group(1));
        assertTrue(Integer.parseInt(card.group(2)) < 30); // observed on the last half hour

        // 9 services in pages of 2 rows of 4, with page dots
        RecyclerView grid = rv.getChildAt(1).findViewById(R.id.recycler_view);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(8, grid.getChildCount());
        assertEquals(View.VISIBLE, ((View) ((MagicIndicator) rv.getChildAt(1).findViewById(R.id.magic_indicator)).getNavigator()).getVisibility());

        assertEquals(TMExpressActivity.class.getName(), tap(grid.getChildAt(0)).getComponent().getClassName());
        Intent fragment = tap(row(rv, "公交查询")), page = tap(row(rv, "水费"));
        assertEquals(FindThreeFragmentActivity.class.getName(), fragment.getComponent().getClassName());
        assertEquals(1, fragment.getIntExtra("type", 0));
        assertEquals("com.pelnelix.ventures.tm_bus_route.view.TMBusRouteSearchFragment", fragment.getStringExtra("url"));
        assertEquals(2, page.getIntExtra("type", 0));
        assertEquals("/fcfind/h5/water.html", page.getStringExtra("url"));
    }

    /** Pulls the tab down and waits till its list is in again, with the weather. */
    static void refresh(RecyclerView rv) {
        MultiTypeAdapter a = (MultiTypeAdapter) rv.getAdapter();
        Object before = a.getItems().get(0);
        assertTrue(Looping.runUntil(((RefreshLayout) rv.getParent())::autoRefresh, 5000));
        assertTrue(Looping.runUntil(() -> a.getItems().get(0) != before && ((WeatherPlate) a.getItems().get(0)).weather != null, 20000));
        layout(rv);
    }

    @Test
    public void openedServicesShowAsRecentNewestFirstUntilCleared() {
        RecyclerView rv = directory();
        row(rv, "水费").performClick();
        row(rv, "公交查询").performClick();
        HistoryManger.getInstance().destroy(); // as the tab leaves: the next one reads the saved records
        refresh(rv);
        assertEquals("最近使用|清除|", texts(rv.getChildAt(2)));
        assertEquals("公交查询|", texts(rv.getChildAt(3)));
        assertEquals("水费|", texts(rv.getChildAt(4)));
        assertEquals(2, tap(rv.getChildAt(4)).getIntExtra("type", 0));
        rv.getChildAt(2).findViewById(R.id.clear).performClick();
        assertEquals(10, rv.getAdapter().getItemCount()); // the weather, the banner and two plates of three
        HistoryManger.getInstance().destroy();
        refresh(rv);
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    static class Parent extends FrameLayout {
        Boolean disallow;

        Parent(Context c) {
            super(c);
            setId(1);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallow) {
            this.disallow = disallow;
        }
    }

    // started, not resumed: WebFragment.onResume reaches the analytics SDK, whose classes this JVM's verifier refuses
    static Parent host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        Parent p = new Parent(a);
        a.setContentView(p);
        a.getSupportFragmentManager().beginTransaction().add(1, f).commitNow();
        return p;
    }

    static String call(Object o, String name) throws Exception {
        Method m = o.getClass().getMethod(name);
        m.setAccessible(true);
        return (String) m.invoke(o);
    }

    @Test
    public void webPagesLoadAndBridgeUserLoginAndTouches() throws Exception {
        TMSharedPUtil.saveTMUser(RuntimeEnvironment.getApplication(), new Gson().fromJson("{member_id:7,token:'t7'}", TMUser.class));
        Bundle args = new Bundle();
        args.putString("load_url", PAGE);
        Parent h5 = host(H5Fragment.newInstance(args));
        WebView w = webView(h5);
        assertEquals(PAGE, shadowOf(w).getLastLoadedUrl());
        Object tmObj = shadowOf(w).getJavascriptInterface("tmObj");
        assertTrue(call(tmObj, "getTMUser").contains("\"member_id\":7"));
        call(tmObj, "goToLogin");
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".usercenter.login",
                shadowOf((Activity) h5.getContext()).getNextStartedActivity().getAction());

        WebFragment cordova = (WebFragment) WebFragment.newInstance(args);
        Parent page = host(cordova);
        w = webView(page);
        assertEquals(PAGE, shadowOf(w).getLastLoadedUrl());
        assertSame(cordova, shadowOf(w).getJavascriptInterface("tmObj"));
        assertTrue(cordova.getTMUser().contains("\"token\":\"t7\""));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertNotEquals(Boolean.TRUE, page.disallow);
        TMInterceptTouchEvent event = new TMInterceptTouchEvent();
        event.data = "{\"interceptTouch\":true}";
        EventBus.getDefault().post(event);
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertEquals(Boolean.TRUE, page.disallow);
    }

    @Test
    public void servicesWithoutAClassOrAnAddressAreRefused() {
        Activity from = Robolectric.setupActivity(Activity.class);
        Plates.Service gone = new Plates.Service(), noPage = new Plates.Service();
        gone.serviceType = 1;
        gone.androidSrc = "com.pelnelix.ventures.NoSuchScreen";
        noPage.serviceType = 2;
        for (Plates.Service s : new Plates.Service[]{gone, noPage}) {
            NavigateUtils.navigate(from, s);
            assertNull(shadowOf(from).getNextStartedActivity());
            assertEquals("该服务暂不可用", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        assertTrue(HistoryManger.getInstance().getCache().isEmpty());
    }

    static String lunar(int y, int m, int d) {
        Lunar l = new Lunar(new GregorianCalendar(y, m - 1, d));
        return l.getGan() + l.getZhi() + " " + l.getMonthInChinese() + "月" + l.getDayInChinese();
    }

    @Test
    public void lunarDates() {
        assertEquals("癸卯 腊月三十", lunar(2024, 2, 9));
        assertEquals("甲辰 正月初一", lunar(2024, 2, 10));
        assertEquals("甲辰 正月初十", lunar(2024, 2, 19));
        assertEquals("甲辰 正月二十", lunar(2024, 2, 29));
        assertEquals("甲辰 正月廿一", lunar(2024, 3, 1));
        assertEquals("癸卯 二月三十", lunar(2023, 3, 21));
        assertEquals("癸卯 闰二月初一", lunar(2023, 3, 22));
        assertEquals("癸卯 三月初一", lunar(2023, 4, 20));
    }

    @Test
    public void weatherTimesParseInLocalTimeOrGiveZero() {
        assertEquals(new GregorianCalendar(2024, 1, 10, 8, 30).getTimeInMillis(), CommonUtils.parseData("2024年02月10日 08:30", "yyyy年MM月dd日 HH:mm"));
        assertEquals(0, CommonUtils.parseData("2024-02-10 08:30", "yyyy年MM月dd日 HH:mm"));
    }
}
