/*
 * Shows one bus station's name and the bus lines that pass through it, read from the "station"
 * extra, and opens a line's detail screen when a row is tapped. The "city" extra is passed on with
 * each selected line. The title bar color follows the stored day or night theme.
 */
package com.pelnelix.ventures.tm_bus_route.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_bus_route.R;
import com.pelnelix.ventures.tm_bus_route.adapter.TMBusStationLineAdapter;
import com.pelnelix.ventures.tm_bus_route.utils.ToolUtil;
import com.pelnelix.ventures.tools.TMThemeManager;

import java.util.ArrayList;

public class TMBusStationDetailActivity extends TMActivity {
    private ArrayList<BusLineItem> busLineItems;
    private String city;
    private int themeColor;
    private int nightThemeColor;
    private RelativeLayout titleRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_bus_station_detail_activity);
        ToolUtil.translucentStatusBar(this, true);
        TextView titleTv = findViewById(R.id.title_tv);
        ListView lineLv = findViewById(R.id.line_lv);
        titleRl = findViewById(R.id.title_rl);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both colors are parsed from stored settings before onThemeChanged runs; initTheme reads
        // these fields.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(this));
        TMThemeManager.ThemeMode themeMode = TMSharedPUtil.getTMNight(this) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY;
        TMThemeManager.setThemeMode(themeMode);
        onThemeChanged();
        busLineItems = new ArrayList<>();
        // If the "station" extra is missing, the title keeps its layout text and the list gets no
        // adapter or click handler.
        BusStationItem busStationItem = getIntent().getParcelableExtra("station");
        city = getIntent().getStringExtra("city");
        if (busStationItem != null) {
            titleTv.setText(busStationItem.getBusStationName());
            // The station's lines are copied into busLineItems, which is the list shown by the
            // adapter and also indexed by the click handler below.
            busLineItems.addAll(busStationItem.getBusLineItems());
            lineLv.setAdapter(new TMBusStationLineAdapter(this, busLineItems));
            lineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(TMBusStationDetailActivity.this, TMBusLineDetailActivity.class);
                    // The tapped position indexes busLineItems, and the city from this screen's
                    // own intent is forwarded unchanged, including when it is null.
                    intent.putExtra("line", busLineItems.get(i));
                    intent.putExtra("city", city);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Only the title background changes with the theme: the day color in day mode, the night
        // color otherwise.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            titleRl.setBackgroundColor(themeColor);
        } else {
            titleRl.setBackgroundColor(nightThemeColor);
        }
    }
}
