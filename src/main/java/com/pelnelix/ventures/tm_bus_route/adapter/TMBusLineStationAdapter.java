/*
 * Draws the ordered stops of one bus line as a vertical track, with one row per BusStationItem.
 * Each row has a top and a bottom connector segment around the station name. getView hides the top
 * segment on the first row and the bottom one on the last, so the track starts and ends at the end
 * stops. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.pelnelix.ventures.tm_bus_route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.pelnelix.ventures.tm_bus_route.R;

import java.util.ArrayList;

/**
 * 公交线路搜索页面搜索列表 item adapter
  */

public class TMBusLineStationAdapter extends BaseAdapter {

    private ArrayList<BusStationItem> items;
    private Context context;

    public TMBusLineStationAdapter(Context context, ArrayList<BusStationItem> items) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_bus_line_station_item_layout, parent, false);

            holder.start =  convertView.findViewById(R.id.top_line);
            holder.end = convertView.findViewById(R.id.bottom_line);
            holder.name = (TextView) convertView.findViewById(R.id.station_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusStationItem busStationItem = items.get(position);


        if (busStationItem != null) {

            // Both branches set the visibility. This matters because a recycled row may come from
            // the first or last position with a segment still hidden.
            if(position == 0){
                holder.start.setVisibility(View.INVISIBLE);
            }else {
                holder.start.setVisibility(View.VISIBLE);
            }

            // In a one-stop list position 0 is also the last position, so both segments are
            // hidden.
            if(position == items.size()-1){
                holder.end.setVisibility(View.INVISIBLE);
            }else {
                holder.end.setVisibility(View.VISIBLE);
            }

            holder.name.setText(busStationItem.getBusStationName());
        }

        return convertView;
    }

    class ViewHolder {
        /**
         * start and end are the top_line and bottom_line connector views, not station names.
         */
        View start, end;
        TextView name;
    }

}
