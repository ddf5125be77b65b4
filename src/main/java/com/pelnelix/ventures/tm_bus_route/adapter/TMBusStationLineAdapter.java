/*
 * Lists the bus lines that serve a station, one BusLineItem per row. Each row shows the line's
 * short name, its full length in kilometres, and its origin and terminal stops. getView inflates a
 * row once, caches six TextViews in a ViewHolder on the view tag, and then fills the name,
 * distance and start–end views from the item on every call.
 */
package com.pelnelix.ventures.tm_bus_route.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.pelnelix.ventures.tm_bus_route.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 公交站点界面搜索列表 item adapter
  */

public class TMBusStationLineAdapter extends BaseAdapter {

    private ArrayList<BusLineItem> items;
    private Context context;

    public TMBusStationLineAdapter(Context context, ArrayList<BusLineItem> items) {
        this.context = context;
        this.items = items;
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

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_bus_station_line_item_layout, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.line_name_tv);
            holder.distance = (TextView) convertView.findViewById(R.id.line_distance_tv);
            holder.startEnd = (TextView) convertView.findViewById(R.id.line_start_end_tv);
            holder.startTime = (TextView) convertView.findViewById(R.id.line_start_time_tv);
            holder.endTime = (TextView) convertView.findViewById(R.id.line_end_time_tv);
            holder.price = (TextView) convertView.findViewById(R.id.line_price_tv);

            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the cached views, so each bound field has to be set again on
            // every call or the old row's text stays.
            holder = (ViewHolder) convertView.getTag();
        }

        BusLineItem busLineItem = items.get(position);

        if (busLineItem != null) {
            // The short name is the text before the first "(", so "12路(东站--西站)" shows as "12路".
            String lineName = busLineItem.getBusLineName().substring(0, busLineItem.getBusLineName().indexOf("("));
            holder.name.setText(lineName);
            // The distance is cast to int, which truncates; 12.7 shows as "全程：12公里".
            holder.distance.setText("全程：" + (int) busLineItem.getDistance() + "公里");
            // Joins the origin and terminal stops with a dash, e.g. "东站 — 西站".
            holder.startEnd.setText(busLineItem.getOriginatingStation() + " — " +busLineItem.getTerminalStation());
        }

        return convertView;
    }

    private String DateToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }


    /**
     * Holds the row's six TextViews, which are looked up once per inflated row.
     */
    class ViewHolder {
        TextView name,distance,startEnd,startTime,endTime,price;
    }

}
