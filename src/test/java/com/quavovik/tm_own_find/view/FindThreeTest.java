package com.quavovik.tm_own_find.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnelix.ventures.tm_bus_route.view.TMBusRouteSearchFragment;
import com.pelnelix.ventures.tm_discover.DiscoverTest;
import com.pelnelix.ventures.tm_discover.common.HistoryManger;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.quavovik.tm_own_find.R;

import org.apache.cordova.engine.x5engine.X5WebViewEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindThreeTest {
    @After
    public void tearDown() {
        Looping.stopServer();
        HistoryManger.getInstance().destroy();
    }

    private static FindThreeFragmentActivity open(RecyclerView directory, String service) {
        return Robolectric.buildActivity(FindThreeFragmentActivity.class, DiscoverTest.tap(DiscoverTest.row(directory, service))).setup().get();
    }

    @Test
    public void hostsAServiceByClassOrAddressUnderItsTitleAndGoesBack() {
        RecyclerView rv = DiscoverTest.directory();
        FindThreeFragmentActivity bus = open(rv, "公交查询");
        assertTrue(bus.getSupportFragmentManager().findFragmentById(R.id.user_center_ll) instanceof TMBusRouteSearchFragment);
        assertEquals("公交查询", ((TextView) bus.findViewById(R.id.title_tv)).getText().toString());
        bus.findViewById(R.id.back_rl).performClick();
        assertTrue(bus.isFinishing());

        FindThreeFragmentActivity water = open(rv, "水费");
        assertEquals("水费", ((TextView) water.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("http://127.0.0.1:8085/fcfind/h5/water.html",
                shadowOf(DiscoverTest.webView(water.findViewById(R.id.user_center_ll))).getLastLoadedUrl());
        water.onBackPressed(); // no page history: the host closes
        assertTrue(water.isFinishing());
    }

    // the parent's FLAG_DISALLOW_INTERCEPT, as the web view's touches leave it
    private static boolean parentLeavesTouches(WebView w, boolean intercept) throws Exception {
        ((X5WebViewEngine.ExposedJsApi) shadowOf(w).getJavascriptInterface("_cordovaBridge"))
                .exec("TMController", "interceptTouchEvent", "cb", "[\"{\\\"interceptTouch\\\":" + intercept + "}\"]");
        shadowOf(Looper.getMainLooper()).idle();
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        java.lang.reflect.Field flags = ViewGroup.class.getDeclaredField("mGroupFlags");
        flags.setAccessible(true);
        return (flags.getInt(w.getParent()) & 0x80000) != 0;
    }

    @Test
    public void pageDecidesWhetherItsParentTakesTheTouches() throws Exception {
        WebView w = DiscoverTest.webView(open(DiscoverTest.directory(), "水费").findViewById(R.id.user_center_ll));
        assertTrue(parentLeavesTouches(w, true));
        assertFalse(parentLeavesTouches(w, false));
    }
}
