/*
 * Shows the details and stops of one bus line, passed in the intent as "line" together with
 * "city". The line is searched by the part of its name before "(". Among the results, the one
 * whose originating station matches the passed line is kept: its stations fill the stationItems
 * list the adapter reads, and its name, distance, endpoints, first and last bus times and price
 * are displayed. The trip and back buttons refill that list from the result whose origin (trip) or
 * terminal (back) equals the passed line's origin.
 */
package com.pelnelix.ventures.tm_bus_route.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_bus_route.R;
import com.pelnelix.ventures.tm_bus_route.adapter.TMBusLineStationAdapter;
import com.pelnelix.ventures.tm_bus_route.utils.ToolUtil;
import com.pelnelix.ventures.tm_bus_route.widget.NoScrollListView;
import com.pelnelix.ventures.tools.TMThemeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @Description 公交线路详情View
 */
public class TMBusLineDetailActivity extends TMActivity {

    private TextView titleTv;
    private TextView nameTv;
    private TextView distanceTv;
    private TextView startEndTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView priceTv;
    private ImageView tripIv;
    private ImageView backIv;
    private TextView tripTv;
    private TextView backTv;
    private NoScrollListView stationLv;
    private TMBusLineStationAdapter adapter;
    /**
     * Holds all results of the name search, kept so the direction buttons can switch without
     * searching again.
     */
    private ArrayList<BusLineItem> busLineItems;
    private ArrayList<BusStationItem> stationItems;
    /**
     * The line passed in by the caller; its originating station is the reference for choosing a
     * direction.
     */
    private BusLineItem temp;
    private BusLineItem busLineItem;
    private int themeColor;
    private int nightThemeColor;
    private RelativeLayout titleRl;
    private View line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_bus_line_detail_activity);
        ToolUtil.translucentStatusBar(this, true);
        titleTv = (TextView) findViewById(R.id.title_tv);
        nameTv = (TextView) findViewById(R.id.line_name_tv);
        distanceTv = (TextView) findViewById(R.id.line_distance_tv);
        startEndTv = (TextView) findViewById(R.id.line_start_end_tv);
        startTimeTv = (TextView) findViewById(R.id.line_start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.line_end_time_tv);
        priceTv = (TextView) findViewById(R.id.line_price_tv);
        tripIv = (ImageView) findViewById(R.id.line_trip_iv);
        backIv = (ImageView) findViewById(R.id.line_back_iv);
        tripTv = (TextView) findViewById(R.id.line_trip_tv);
        backTv = (TextView) findViewById(R.id.line_back_tv);
        stationLv = (NoScrollListView) findViewById(R.id.line_station_lv);
        titleRl = (RelativeLayout) findViewById(R.id.title_rl);
        line = findViewById(R.id.line);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.line_trip_btn).setOnClickListener(this);
        findViewById(R.id.line_back_btn).setOnClickListener(this);

        // Colours are parsed from stored strings before onThemeChanged is called; Color.parseColor
        // throws on an unrecognised format.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(this));
        TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(this) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
        onThemeChanged();

        stationItems = new ArrayList<>();
        adapter = new TMBusLineStationAdapter(this, stationItems);
        stationLv.setAdapter(adapter);

        busLineItems = new ArrayList<>();
        // The "line" extra must be a parcelled BusLineItem; a missing extra makes the next calls
        // throw.
        temp = getIntent().getParcelableExtra("line");
        String city = getIntent().getStringExtra("city");
        String busLine = temp.getBusLineName().substring(0, temp.getBusLineName().indexOf("("));
        titleTv.setText(busLine);
        BusLineQuery query = new BusLineQuery(busLine, BusLineQuery.SearchType.BY_LINE_NAME, city);
        BusLineSearch busLineSearch = new BusLineSearch(this, query);
        busLineSearch.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult busLineResult, int code) {
                // Only code 1000 fills the lists; any other code leaves the station list empty and
                // the details unset.
                if (code == 1000) {
                    busLineItems.addAll(busLineResult.getBusLines());
                    for (BusLineItem item : busLineItems) {
                        // The first result with the same originating station wins; if none
                        // matches, nothing further is shown.
                        if (item.getOriginatingStation().equals(temp.getOriginatingStation())) {
                            busLineItem = item;
                            break;
                        }
                    }
                    if (busLineItem == null) {
                        return;
                    }
                    stationItems.addAll(busLineItem.getBusStations());
                    adapter.notifyDataSetChanged();
                    showDetail();
                }
            }
        });
        busLineSearch.searchBusLineAsyn();

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Day mode colours the title bar, trip label and divider; any other mode colours only the
        // title bar, with the night colour.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            titleRl.setBackgroundColor(themeColor);
            tripTv.setTextColor(themeColor);
            line.setBackgroundColor(themeColor);
        } else {
            titleRl.setBackgroundColor(nightThemeColor);
        }
    }

    /**
     * Formats the time as 24-hour hours and minutes, e.g. "06:30", using a new formatter on each
     * call.
     */
    public String DateToString(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

    @SuppressLint("SetTextI18n")
    private void showDetail() {
        String busLine = busLineItem.getBusLineName().substring(0, busLineItem.getBusLineName().indexOf("("));
        nameTv.setText(busLine);
        // The int cast truncates, e.g. 12.8 becomes "全程：12公里"; the price below is truncated the
        // same way.
        distanceTv.setText("全程：" + (int) busLineItem.getDistance() + "公里");
        startEndTv.setText(busLineItem.getOriginatingStation() + " — " + busLineItem.getTerminalStation());
        startTimeTv.setText(DateToString(busLineItem.getFirstBusTime()));
        endTimeTv.setText(DateToString(busLineItem.getLastBusTime()));
        priceTv.setText("票价：" + (int) busLineItem.getBasicPrice() + "元");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.line_trip_btn) {
            // Trip tab: highlights itself and reloads the stops of the result running from the
            // passed line's origin.
            tripTv.setTextColor(themeColor);
            backTv.setTextColor(getResources().getColor(android.R.color.black));
            tripIv.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.GONE);
            stationItems.clear();
            for (BusLineItem item : busLineItems) {
                if (item.getOriginatingStation().equals(temp.getOriginatingStation())) {
                    stationItems.addAll(item.getBusStations());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (id == R.id.line_back_btn) {
            // Back tab: the opposite direction is the result whose terminal station equals the
            // passed line's origin; if none matches, stationItems stays cleared.
            tripTv.setTextColor(getResources().getColor(android.R.color.black));
            backTv.setTextColor(themeColor);
            tripIv.setVisibility(View.GONE);
            backIv.setVisibility(View.VISIBLE);
            stationItems.clear();
            for (BusLineItem item : busLineItems) {
                if (item.getTerminalStation().equals(temp.getOriginatingStation())) {
                    stationItems.addAll(item.getBusStations());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
