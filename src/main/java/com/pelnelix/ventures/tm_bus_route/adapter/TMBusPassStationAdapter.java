/*
 * Lists the stops that a planned bus ride passes, showing each BusStationItem's name in its own
 * row. Unlike the other station adapters it accepts any List. Rows keep a ViewHolder in the view
 * tag, so the TextView lookup happens only when a row is first inflated.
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

import java.util.List;

/**
 * 公交路线 列表 小站 adapter
  */

public class TMBusPassStationAdapter extends BaseAdapter {

    private List<BusStationItem> items;
    private Context context;

    public TMBusPassStationAdapter(Context context, List<BusStationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Called by the list view to size the list; items must be non-null.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_route_line_station_item_layout, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.station_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusStationItem busStationItem = items.get(position);
        // Null entries are skipped, leaving the recycled row's previous text in place.
        if (busStationItem != null) {
            holder.title.setText(busStationItem.getBusStationName());
        }

        return convertView;
    }

    public class ViewHolder {
        TextView title;
    }

}
