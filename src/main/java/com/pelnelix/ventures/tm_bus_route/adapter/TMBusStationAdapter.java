/*
 * Backs the bus station search result list, showing each BusStationItem's name in a row. It shares
 * its row layout and the line_name_tv id with the bus line search adapter. Inflated rows are
 * reused through a ViewHolder kept in the view's tag.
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
 * 公交站点搜索看 搜索列表 adapter
  */

public class TMBusStationAdapter extends BaseAdapter {

    private ArrayList<BusStationItem> items;
    private Context context;

    public TMBusStationAdapter(Context context, ArrayList<BusStationItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty one shows no rows.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_bus_and_station_list_item_layout, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.line_name_tv);

            convertView.setTag(holder);
        } else {
            // The holder in the tag saves a findViewById call on every bind of a recycled row.
            holder = (ViewHolder) convertView.getTag();
        }

        BusStationItem busStationItem = items.get(position);
        // A null entry is skipped, so a recycled row keeps its previous station name.
        if (busStationItem != null) {
            holder.name.setText(busStationItem.getBusStationName());
        }

        return convertView;
    }

    public class ViewHolder {
        TextView name;
    }

}
