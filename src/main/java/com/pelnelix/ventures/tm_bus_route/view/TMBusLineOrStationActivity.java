/*
 * Shows a search screen that looks up bus lines and bus stations in one city from the same typed
 * text, using the AMap busline search services. Pressing the search button hides the keyboard and
 * calls searchLineStation, which clears both result lists and starts one line query and one
 * station query at the same time. Each callback fills its own list and reveals its own section,
 * but only if no newer search has started. Tapping a result opens the line or station detail
 * screen with the chosen item and the city.
 */
package com.pelnelix.ventures.tm_bus_route.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_bus_route.R;
import com.pelnelix.ventures.tm_bus_route.adapter.TMBusLineAdapter;
import com.pelnelix.ventures.tm_bus_route.adapter.TMBusStationAdapter;
import com.pelnelix.ventures.tm_bus_route.utils.ToolUtil;
import com.pelnelix.ventures.tm_bus_route.widget.NoScrollListView;
import com.pelnelix.ventures.tools.TMThemeManager;

import java.util.ArrayList;

public class TMBusLineOrStationActivity extends TMActivity {

    /**
     * Each adapter is built over the list below it, so the search callbacks change these lists in
     * place and then call notifyDataSetChanged rather than replacing them.
     */
    private TMBusLineAdapter busLineAdapter;
    private TMBusStationAdapter busStationAdapter;
    private ArrayList<BusLineItem> busLineItems;
    private ArrayList<BusStationItem> busStationItems;

    private EditText searchEt;
    private NoScrollListView lineLv;
    private NoScrollListView stationLv;
    private LinearLayout lineLl;
    private LinearLayout stationLl;
    /**
     * Read from the launch intent's "city" extra; it scopes both queries and is forwarded to the
     * detail screens.
     */
    private String city;
    private int themeColor;
    private int nightThemeColor;
    private RelativeLayout titleRl;
    /**
     * Counter bumped on every search; each callback compares it with the value it captured so that
     * late results from an older search are dropped.
     */
    private int searchSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolUtil.translucentStatusBar(this, true);
        setContentView(R.layout.tm_bus_line_and_station_search_activity);
        searchEt = findViewById(R.id.search_et);
        lineLv = findViewById(R.id.line_lv);
        stationLv = findViewById(R.id.station_lv);
        lineLl = findViewById(R.id.line_ll);
        stationLl = findViewById(R.id.station_ll);
        titleRl = findViewById(R.id.title_rl);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.search_line_btn).setOnClickListener(this);
        // The Enter key only hides the keyboard and does not start a search. The event is consumed
        // only when the input method is active; otherwise false lets the default key handling run.
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // color. Both colors and titleRl are set before onThemeChanged() runs, and initTheme reads
        // them.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(this));
        TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(this) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
        onThemeChanged();
        busLineItems = new ArrayList<>();
        busStationItems = new ArrayList<>();
        busLineAdapter = new TMBusLineAdapter(this, busLineItems);
        busStationAdapter = new TMBusStationAdapter(this, busStationItems);
        lineLv.setAdapter(busLineAdapter);
        stationLv.setAdapter(busStationAdapter);
        // position indexes busLineItems directly, the same list the adapter shows, so the tapped
        // row and the item passed on always match.
        lineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TMBusLineOrStationActivity.this, TMBusLineDetailActivity.class);
                intent.putExtra("line", busLineItems.get(position));
                intent.putExtra("city", city);
                startActivity(intent);

            }
        });
        stationLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TMBusLineOrStationActivity.this, TMBusStationDetailActivity.class);
                intent.putExtra("station", busStationItems.get(position));
                intent.putExtra("city", city);
                startActivity(intent);
            }
        });
        // The click listeners read the city field when a row is tapped, not when they are created,
        // so assigning it after them still gives them this value.
        city = getIntent().getStringExtra("city");
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // The title bar takes the day color or the night color, depending on the current theme
        // mode.
        titleRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);
    }

    /**
     * Does nothing when the box is empty. Text with only spaces is not empty, so it is still sent
     * to both searches.
     */
    private void searchLineStation(){
        if(!searchEt.getText().toString().equals("")){
            // Both sections are hidden and both lists are emptied before the queries start, so
            // results from the previous search never mix with the new ones.
            stationLl.setVisibility(View.GONE);
            lineLl.setVisibility(View.GONE);
            busStationItems.clear();
            busLineItems.clear();
            busStationAdapter.notifyDataSetChanged();
            busLineAdapter.notifyDataSetChanged();
            // Captured as a final local so that both callbacks of this search compare against the
            // same value.
            final int seq = ++searchSeq;
            // The same text is used as a line name for the line query and as a keyword for the
            // station query, both limited to city.
            BusLineQuery busLineQuery = new BusLineQuery(searchEt.getText().toString(), BusLineQuery.SearchType.BY_LINE_NAME,city);
            BusLineSearch busLineSearch = new BusLineSearch(this,busLineQuery);
            BusStationQuery busStationQuery = new BusStationQuery(searchEt.getText().toString(), city);
            BusStationSearch busStationSearch = new BusStationSearch(this,busStationQuery);
            busStationSearch.setOnBusStationSearchListener(new BusStationSearch.OnBusStationSearchListener() {
                @Override
                public void onBusStationSearched(BusStationResult busStationResult, int i) {
                    // A newer search has already cleared the lists, so these results are
                    // discarded.
                    if (seq != searchSeq) return;
                    // Only result code 1000 is handled. Any other code leaves the station section
                    // hidden and shows no message.
                    if (i == 1000){
                        if(busStationResult.getBusStations().size()>0){
                            stationLl.setVisibility(View.VISIBLE);
                            busStationItems.addAll(busStationResult.getBusStations());
                            busStationAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(TMBusLineOrStationActivity.this,"未查询到相关站点",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            busLineSearch.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
                @Override
                public void onBusLineSearched(BusLineResult busLineResult, int i) {
                    // Same stale-result check as the station callback, so the two sections always
                    // belong to the same search text.
                    if (seq != searchSeq) return;
                    if (i == 1000){
                        if(busLineResult.getBusLines().size()>0){
                            lineLl.setVisibility(View.VISIBLE);
                            busLineItems.addAll(busLineResult.getBusLines());
                            busLineAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(TMBusLineOrStationActivity.this,"未查询到相关线路",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
            // Both requests run at once and can finish in either order. Each callback touches only
            // its own list and section, so the order does not matter.
            busLineSearch.searchBusLineAsyn();
            busStationSearch.searchBusStationAsyn();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.search_line_btn) {
            // The keyboard is hidden before the search, so the result sections are not covered.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(searchEt.getApplicationWindowToken(), 0);
            }
            searchLineStation();
        }
    }
}
