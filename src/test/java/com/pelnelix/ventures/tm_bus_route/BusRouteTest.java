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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusRouteTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    /** The bus service hosted by class name as the discover page does, once located. */
    private static Activity bus() throws Exception {
        Activity host = Screens.open(Screens.service(TMBusRouteSearchFragment.class.getName()));
        TextView city = host.findViewById(R.id.location_tv);
        Looping.runUntil(() -> city.getText().length() > 0, 10000);
        assertEquals("深圳", city.getText().toString());
        return host;
    }

    private static String rows(ListView lv, int id) {
        Looping.runUntil(() -> lv.getAdapter().getCount() > 0, 15000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) b.append(Screens.texts(lv.getAdapter().getView(i, null, lv).findViewById(id)));
        return b.toString();
    }

    private static void tap(ListView lv) {
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
    }

    /** The bus screen, searched for the routes from one place to another. */
    private static Activity search(String from, String to) throws Exception {
        Activity host = bus();
        ((EditText) host.findViewById(R.id.start_point_et)).setText(from);
        ((EditText) host.findViewById(R.id.end_point_et)).setText(to);
        host.findViewById(R.id.search_route_btn).performClick();
        return host;
    }

    @Test
    public void routesBetweenTwoPlacesInEachModeAndTheirDetail() throws Exception {
        Activity host = search("深圳湾公园", "莲花山公园");
        ListView routes = host.findViewById(R.id.route_lv);
        assertEquals("0小时57分 0小时58分 1小时16分 ", rows(routes, R.id.total_time_tv));
        host.findViewById(R.id.lease_change_btn).performClick();
        assertEquals("0小时58分 0小时57分 1小时16分 ", rows(routes, R.id.total_time_tv));
        host.findViewById(R.id.lease_walk_btn).performClick();
        assertEquals("0小时57分 1小时16分 0小时58分 ", rows(routes, R.id.total_time_tv));
        tap(routes);
        Activity detail = Screens.next(host);
        assertEquals("3路 2路 1路 0小时57分 3站 · 5.0元 ", Screens.texts(detail, R.id.route_line_ll)
                + Screens.texts(detail, R.id.total_time_tv) + Screens.texts(detail, R.id.total_station_and_price_tv));
        assertEquals(4, ((ListView) detail.findViewById(R.id.bus_step_lv)).getAdapter().getCount());
    }

    @Test
    public void aPlaceThatIsNotFoundGivesNoRoute() throws Exception {
        Activity host = search("火星基地", "莲花山公园");
        Looping.runUntil(() -> false, 3000);
        assertEquals(0, ((ListView) host.findViewById(R.id.route_lv)).getAdapter().getCount());
    }

    @Test
    public void stationFoundByNameListsItsLinesAndALineShowsBothWays() throws Exception {
        Activity host = bus();
        host.findViewById(R.id.search_line_station_btn).performClick();
        Activity search = Screens.next(host);
        ((EditText) search.findViewById(R.id.search_et)).setText("科技");
        search.findViewById(R.id.search_line_btn).performClick();
        ListView stations = search.findViewById(R.id.station_lv);
        assertEquals("科技园 ", rows(stations, R.id.line_name_tv));
        Looping.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000); // the line search answers on its own
        assertEquals("未查询到相关线路", ShadowToast.getTextOfLatestToast());
        tap(stations);
        Activity station = Screens.next(search);
        ListView lines = station.findViewById(R.id.line_lv);
        assertEquals("南山中心 — 老街 老街 — 南山中心 大学城 — 后海 后海 — 大学城 ", rows(lines, R.id.line_start_end_tv));
        tap(lines);
        Activity line = Screens.next(station);
        ListView stops = line.findViewById(R.id.line_station_lv);
        assertEquals("南山中心 深大 科技园 白石洲 华侨城 车公庙 市民中心 华强北 老街 ", rows(stops, R.id.station_tv));
        assertEquals("2路 南山中心 — 老街 ", Screens.texts(line, R.id.line_name_tv) + Screens.texts(line, R.id.line_start_end_tv));
        line.findViewById(R.id.line_back_btn).performClick();
        assertEquals("老街 华强北 市民中心 车公庙 华侨城 白石洲 科技园 深大 南山中心 ", rows(stops, R.id.station_tv));
    }
}
