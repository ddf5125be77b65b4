/*
 * Fills the route planning result list with one row per BusPath. A row shows the total time in the
 * theme colour, the bus and walking distance, a wrapped chain of bus line badges, and the total
 * stop count with the fare. For each path getView walks its steps and takes the first bus line of
 * each step that has one. It adds that line's passed stations to a running total and appends a
 * badge built by createRoute. Each badge ends in an arrow, and the final badge's arrow is removed
 * afterwards so the chain reads line → line.
 */
package com.pelnelix.ventures.tm_bus_route.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_bus_route.R;
import com.pelnelix.ventures.tm_bus_route.widget.LineWrapLayout;

import java.util.ArrayList;

/**
 * 路线规划结果页面列表 adapter
  */

public class TMBusRouteAdapter extends BaseAdapter {

    private ArrayList<BusPath> items;
    private Context context;
    /**
     * Parsed once in the constructor from the stored theme colour string. Color.parseColor throws
     * IllegalArgumentException for a colour string it does not recognise.
     */
    private int themeColor;

    public TMBusRouteAdapter(Context context, ArrayList<BusPath> items) {
        this.context = context;
        this.items = items;
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * A single holder field shared by every getView call. It is reassigned at the start of each
     * call, so it only refers to the row currently being bound.
     */
    ViewHolder viewHolder;

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_route_list_item_layout, parent, false);
            viewHolder.line = (LineWrapLayout) convertView.findViewById(R.id.route_line_ll);

            viewHolder.time = (TextView) convertView.findViewById(R.id.total_time_tv);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance_tv);
            viewHolder.station = (TextView) convertView.findViewById(R.id.total_station_and_price_tv);


            // The row position is stored on the badge container so that the checks below compare
            // against the row being bound.
            viewHolder.line.setTag(position);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // 很重要
            viewHolder.line.setTag(position);
        }

        viewHolder.time.setTextColor(themeColor);

        BusPath busPath = items.get(position);

        if( (int)viewHolder.line.getTag() == position ){
            // A recycled row still holds the badges from its previous path, so they are cleared
            // before new ones are added.
            viewHolder.line.removeAllViews();
        }

        if (busPath != null) {
            viewHolder.time.setText(formatLongToTimeStr(busPath.getDuration()));
            // Bus distance is divided by 1000 to show kilometres, while walking distance is shown
            // in metres as returned.
            viewHolder.distance.setText("· " + busPath.getBusDistance() / 1000  + "km · 步行" + busPath.getWalkDistance() + "米");

            ArrayList<BusStep> list = new ArrayList<>();
            list.addAll(busPath.getSteps());

            int total = 0;
            for(BusStep item:list){
                // A step with an empty bus line list adds nothing to the count or the chain. Only
                // the first bus line of each step is used.
                if(item.getBusLines().size() > 0){
                    total += item.getBusLines().get(0).getPassStationNum();

                   // The badge label is the line name cut before its first "(", so "12路(东站--西站)"
                   // becomes "12路".
                   if( (int)viewHolder.line.getTag() == position )
                    viewHolder.line.addView(createRoute(item.getBusLines().get(0).getBusLineName().substring(0,item.getBusLines().get(0).getBusLineName().indexOf("("))));
                }
            }

            // The child-count guard keeps a path without bus steps from indexing child -1.
            if( (int)viewHolder.line.getTag() == position && viewHolder.line.getChildCount() > 0 ){

                // 去掉最后一段路线后面的箭头
                LinearLayout ll = (LinearLayout) viewHolder.line.getChildAt(viewHolder.line.getChildCount()-1);
                // Each badge holds an icon, a name and an arrow, so removing the last child of the
                // last badge drops its arrow. For example, a child count of 3 removes index 2.
                int total_stataion_count = ll.getChildCount();
                ll.removeViewAt(total_stataion_count-1);
            }

            // total sums the passed station counts of the first bus line in each step; for
            // example, 5 + 8 shows "13站".
            viewHolder.station.setText(total + "站" + " · " + busPath.getCost() + "元");

        }

        return convertView;

    }

    public class ViewHolder {
        LineWrapLayout line;
        TextView time, distance, station;
    }


    /**
     * Builds one horizontal badge holding a bus icon, the line name in black 18sp text, and a
     * trailing arrow. The margins are in pixels: 10 before and 22 after the name, and 22 after the
     * arrow. The container's tag holds the name text.
     */
    private View createRoute(String lineName) {


        LinearLayout.LayoutParams ll = null;

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        line.setLayoutParams(ll);
        line.setGravity(Gravity.CENTER_VERTICAL);

        // 公交icon
        ImageView icon = new ImageView(context);
        ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon.setLayoutParams(ll);
        icon.setImageResource(R.mipmap.tm_route_bus_img_red);

        // 公交名字
        TextView route = new TextView(context);
        ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(10, 0, 22, 0);
        route.setLayoutParams(ll);
        route.setText(lineName);
        route.setGravity(Gravity.CENTER_VERTICAL);
        route.setTextColor(Color.rgb(0, 0, 0));
        route.setTextSize(18);


        ImageView arrow = new ImageView(context);
        ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(0, 0, 22, 0);
        arrow.setLayoutParams(ll);
        arrow.setImageResource(R.mipmap.tm_route_small_right_arrow_img);

        line.setTag(route.getText());
        line.addView(icon);
        line.addView(route);
        line.addView(arrow);

        return line;

    }

    /**
     * Treats the value as seconds and drops the leftover seconds. For example, 4000 gives 66
     * minutes, which splits into "1小时6分", while 3000 gives "0小时50分". The hour part is printed even
     * when it is zero.
     */
    private static String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        minute = (int) (l / 60);

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        return hour + "小时" + minute + "分";
    }


}
