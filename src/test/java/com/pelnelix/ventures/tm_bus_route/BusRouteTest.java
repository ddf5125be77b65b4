package com.pelnelix.ventures.tm_bus_route;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelix.ventures.express.Screens;
import com.pelnelix.ventures.tm_bus_route.view.TMBusRouteSearchFragment;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusRouteTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static String routes(ListView lv) {
        Looping.runUntil(() -> lv.getAdapter().getCount() > 0, 15000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) b.append(Screens.texts(lv.getAdapter().getView(i, null, lv))).append("| ");
        return b.toString();
    }

    @Test
    public void explore() {
        Activity host = Screens.open(Screens.service(TMBusRouteSearchFragment.class.getName()));
        TextView city = host.findViewById(R.id.location_tv);
        Looping.runUntil(() -> "深圳".contentEquals(city.getText()), 10000);
        System.out.println("CITY " + city.getText() + " HOST " + host.getClass());
        ((EditText) host.findViewById(R.id.start_point_et)).setText("深圳湾公园");
        ((EditText) host.findViewById(R.id.end_point_et)).setText("莲花山公园");
        host.findViewById(R.id.search_route_btn).performClick();
        ListView lv = host.findViewById(R.id.route_lv);
        System.out.println("MODE0 " + routes(lv));
        host.findViewById(R.id.lease_change_btn).performClick();
        System.out.println("MODE2 " + routes(lv));
        host.findViewById(R.id.lease_walk_btn).performClick();
        System.out.println("MODE3 " + routes(lv));
        host.findViewById(R.id.lease_time_btn).performClick();
        System.out.println("MODE0 " + routes(lv));
    }
}
