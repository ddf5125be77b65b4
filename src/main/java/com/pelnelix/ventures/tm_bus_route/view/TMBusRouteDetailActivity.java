/*
 * Shows the details of one bus route: total time, bus and walking distance, the sequence of bus
 * lines as a row of chips, station count and fare, and a list of steps. All of this is filled once
 * in onCreate from the BusPath passed in the "busPath" intent extra. When that extra is absent,
 * only the title bar and back button are set up. The step list is given a fixed height equal to
 * the sum of its rows, so every step is laid out at full height.
 */
package com.pelnelix.ventures.tm_bus_route.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_bus_route.R;
import com.pelnelix.ventures.tm_bus_route.adapter.TMBusStepAdapter;
import com.pelnelix.ventures.tm_bus_route.utils.ToolUtil;
import com.pelnelix.ventures.tm_bus_route.widget.LineWrapLayout;
import com.pelnelix.ventures.tools.TMThemeManager;

import java.util.ArrayList;

public class TMBusRouteDetailActivity extends TMActivity {

    private LineWrapLayout line;
    private TextView time;
    private TextView distance;
    private TextView station;
    private ListView stationLv;
    private TMBusStepAdapter adapter;
    /**
     * Null when the screen is opened without a "busPath" extra; then nothing below the title is
     * filled.
     */
    private BusPath busPath;
    private ArrayList<BusStep> busSteps;
    private int themeColor;
    private int nightThemeColor;
    private RelativeLayout titleRl;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_bus_route_detail_activity_layout);
        ToolUtil.translucentStatusBar(this, true);
        line = findViewById(R.id.route_line_ll);
        time = findViewById(R.id.total_time_tv);
        distance = findViewById(R.id.distance_tv);
        station = findViewById(R.id.total_station_and_price_tv);
        stationLv = findViewById(R.id.bus_step_lv);
        titleRl = findViewById(R.id.title_rl);
        findViewById(R.id.back_btn).setOnClickListener(this);
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(this));
        TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(this) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
        onThemeChanged();
        busSteps = new ArrayList<>();
        busPath = getIntent().getParcelableExtra("busPath");
        if(busPath!=null){
            time.setText(formatLongToTimeStr(busPath.getDuration()));
            // The bus distance is divided by 1000.0f, so 12500 shows as "12.5km". The walking
            // distance is shown as the raw value followed by the meter unit.
            distance.setText("· "+busPath.getBusDistance()/1000.0f+"km · 步行"+busPath.getWalkDistance()+"米");
            busSteps.addAll(busPath.getSteps());
            // Sum of the stations passed on the first bus line of each step that has one.
            int stations = 0;
            for (BusStep busStep : busSteps) {
                // Steps whose bus-line list is empty add no stations and no chip.
                if(busStep.getBusLines().size()>0){
                    stations = stations +busStep.getBusLines().get(0).getPassStationNum();
                    // The chip shows the line name up to its first "(". For example,
                    // "12(North--South)" gives "12". The name is expected to contain "(";
                    // otherwise indexOf returns -1 and substring throws.
                    line.addView(createRoute(busStep.getBusLines().get(0).getBusLineName().substring(0,busStep.getBusLines().get(0).getBusLineName().indexOf("("))));
                }
            }
            // Every chip ends with an arrow image. Removing the last child of the last chip keeps
            // arrows only between lines.
            if (line.getChildCount() > 0) {
                LinearLayout childAt = (LinearLayout) line.getChildAt(line.getChildCount() - 1);
                childAt.removeViewAt(childAt.getChildCount() - 1);
            }
            station.setText(stations+"站 · "+busPath.getCost()+"元");
            adapter = new TMBusStepAdapter(this,busSteps);

            stationLv.setAdapter(adapter);
            // Called after setAdapter because it measures rows through the list's adapter; before
            // that it would return early.
            setListViewHeight();

            // Makes the route row focusable and gives it focus when the screen opens.
            line.setFocusable(true);
            line.setFocusableInTouchMode(true);
            line.requestFocus();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // The time text takes the theme color only in day mode. In night mode it keeps its layout
        // color.
        if(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY){
            titleRl.setBackgroundColor(themeColor);
            time.setTextColor(themeColor);
        }else{
            titleRl.setBackgroundColor(nightThemeColor);
        }
    }

    /**
     * Gives the list a fixed height by inflating and measuring each row with unspecified size. For
     * example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public void setListViewHeight() {
        ListAdapter listAdapter = stationLv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for(int i=0; i<listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, stationLv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = stationLv.getLayoutParams();
        params.height = totalHeight + (stationLv.getDividerHeight() * (listAdapter.getCount() - 1));
        stationLv.setLayoutParams(params);
    }

    /**
     * Builds one route chip: a bus icon, the line name, and a trailing arrow. onCreate later
     * strips the arrow from the last chip.
     */
    private View createRoute(String lineName) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);


        ImageView bus = new ImageView(this);
        bus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bus.setImageResource(R.mipmap.tm_route_bus_img_red);

        TextView num = new TextView(this);
        LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these gaps do not scale with screen density.
        // setTextSize(float) below uses sp.
        numLp.setMargins(10,0,22,0);
        num.setLayoutParams(numLp);
        num.setText(lineName);
        num.setGravity(Gravity.CENTER_VERTICAL);
        num.setTextColor(Color.rgb(0,0,0));
        num.setTextSize(18.0f);

        ImageView image = new ImageView(this);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLp.setMargins(0,0,22,0);
        image.setLayoutParams(imageLp);
        image.setImageResource(R.mipmap.tm_route_small_right_arrow_img);

        // The tag stores the displayed line name on the chip container.
        linearLayout.setTag(num.getText());
        linearLayout.addView(bus);
        linearLayout.addView(num);
        linearLayout.addView(image);
        return linearLayout;
    }

    /**
     * Takes a duration in seconds; the local named second actually holds minutes. For example,
     * 3900 gives 65 minutes, then 1 hour and 5 minutes, so the result is "1小时5分". Any input under
     * 60 gives "0小时0分", and leftover seconds are dropped.
     */
    private static String formatLongToTimeStr(Long l) {
        long minute = 0;
        long second = 0;
        if (l >= 60) {
            second = l / 60;//得到分钟
        }
        if (second >= 60) {
            minute = second / 60;//得到小时
            second = second % 60;//剩余分钟
        }
        return minute+"小时"+second+"分";
    }

    /**
     * Same height calculation as setListViewHeight, but it reads the adapter field without a null
     * check and counts dividers with stationLv.getCount(). It needs adapter, which is set only
     * when busPath was present.
     */
    public void setListHeight(){
        int listViewHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View childView = adapter.getView(i, null, stationLv);
            childView.measure(0, 0);// 通知listview测量每个子view,孩子尺寸决定父控件尺寸
            int height = childView.getMeasuredHeight();
            listViewHeight = listViewHeight + height;
        }
        ViewGroup.LayoutParams layoutParams = stationLv.getLayoutParams();
        // 所有子项高度之和，再加上分割线的总高度。
        layoutParams.height = (listViewHeight)
                + (stationLv.getDividerHeight() * (stationLv .getCount() - 1));
        stationLv.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back_btn){
            finish();
        }
    }
}
