package com.quavovik.tm_own_find.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnelix.ventures.tm_bus_route.view.TMBusRouteSearchFragment;
import com.pelnelix.ventures.tm_discover.DiscoverTest;
import com.pelnelix.ventures.tm_discover.common.HistoryManger;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.quavovik.tm_own_find.R;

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
}
