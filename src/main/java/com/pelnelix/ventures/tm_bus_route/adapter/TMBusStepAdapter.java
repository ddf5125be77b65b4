/*
 * Renders each transit step of a bus route as one list row: an optional walk segment, then an
 * optional bus ride whose passed stations can be expanded. The constructor wraps every step in a
 * BusStepEntity, so each row keeps its own expanded flag. getView binds the row, starts
 * reverse-geocode lookups that fill the walk labels later, and rebuilds the station rows. Tapping
 * the expand button flips the flag for that row's position, asks the hosting
 * TMBusRouteDetailActivity to recompute the list height, then notifies the adapter so rows rebind;
 * the context must therefore be that activity.
 */
package com.pelnelix.ventures.tm_bus_route.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.pelnelix.ventures.tm_bus_route.R;
import com.pelnelix.ventures.tm_bus_route.entity.BusStepEntity;
import com.pelnelix.ventures.tm_bus_route.view.TMBusRouteDetailActivity;

import java.util.ArrayList;

/**
 * @Description 公交换乘列表适配器
 */
public class TMBusStepAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build station views, create geocode searches and reach the hosting
     * activity.
     */
    private Context context;
    /**
     * One entity per step, in input order; expanded flags live here rather than in the recycled
     * views.
     */
    private ArrayList<BusStepEntity> items;

    /**
     * Every wrapper starts collapsed, because BusStepEntity defaults its flag to false.
     */
    public TMBusStepAdapter(Context context, ArrayList<BusStep> busSteps) {
        this.context = context;
        items = new ArrayList<>();
        for (BusStep step : busSteps) {
            BusStepEntity busStepEntity = new BusStepEntity();
            busStepEntity.setBusStep(step);
            items.add(busStepEntity);
        }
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
        // The position doubles as the id.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: view lookups and the click listener are set up only when a row is first
        // inflated; recycled rows reuse them through the view tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_route_step_list_item_view, parent, false);
            holder.walkRl = (RelativeLayout) convertView.findViewById(R.id.walk_step_ll);
            holder.walkStart = (TextView) convertView.findViewById(R.id.walk_start_point_tv);
            holder.walkEnd = (TextView) convertView.findViewById(R.id.walk_end_point_tv);
            holder.walkDuration = (TextView) convertView.findViewById(R.id.walk_duration_tv);
            holder.busStart = (TextView) convertView.findViewById(R.id.bus_start_point_tv);
            holder.busLine = (TextView) convertView.findViewById(R.id.bus_line_tv);
            holder.stationTv = (TextView) convertView.findViewById(R.id.station_extend_tv);
            holder.stationIv = (ImageView) convertView.findViewById(R.id.station_extend_iv);
            holder.busDuration = (TextView) convertView.findViewById(R.id.bus_duration_tv);
            holder.busRl = (RelativeLayout) convertView.findViewById(R.id.bus_step_ll);
            holder.startRound = (ImageView) convertView.findViewById(R.id.start_round);
            holder.endRound = (ImageView) convertView.findViewById(R.id.end_round);
            holder.line = (LinearLayout) convertView.findViewById(R.id.extend_ll);
            // The listener is attached once per inflated view, so it reads the current position
            // from the line tag at click time instead of capturing the position of the first
            // binding.
            final ViewHolder viewHolder = holder;
            convertView.findViewById(R.id.station_extend_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) viewHolder.line.getTag();
                    // The new state is the opposite of what is currently shown, and it is stored
                    // on the entity so the next bind can restore it.
                    if (viewHolder.line.getVisibility() == View.VISIBLE) {
                        items.get(pos).setVisible(false);
                    } else {
                        items.get(pos).setVisible(true);
                    }
                    ((TMBusRouteDetailActivity) context).setListHeight();
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These tags record which position this (possibly recycled) view is now bound to; the
        // click handler and the checks below read them.
        holder.walkRl.setTag(position);
        holder.busRl.setTag(position);
        holder.line.setTag(position);
        if ((int) holder.line.getTag() == position) {
            // Drops station rows added by the previous binding of this recycled view before new
            // ones are appended.
            holder.line.removeAllViews();
        }

        BusStepEntity entity = items.get(position);
        BusStep step = entity.getBusStep();
        if (step != null) {
            if ((int) holder.walkRl.getTag() == position) {
                // Two separate searches, one per label; each listener writes its result into this
                // holder's text view when the asynchronous answer arrives.
                final GeocodeSearch geocodeSearch1 = new GeocodeSearch(context);
                final ViewHolder viewHolder = holder;
                geocodeSearch1.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        String poi = firstPoiTitle(regeocodeResult, i);
                        if (poi == null) {
                            return;
                        }
                        viewHolder.walkStart.setText(poi);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                final GeocodeSearch geocodeSearch2 = new GeocodeSearch(context);
                geocodeSearch2.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        String poi = firstPoiTitle(regeocodeResult, i);
                        if (poi == null) {
                            return;
                        }
                        viewHolder.walkEnd.setText(poi);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                RouteBusWalkItem busWalkItem = step.getWalk();
                // Only latitudes are compared; when origin and destination share a latitude the
                // whole walk section is hidden.
                if (busWalkItem.getOrigin().getLatitude() == busWalkItem.getDestination().getLatitude()) {
                    holder.walkRl.setVisibility(View.GONE);
                } else {
                    holder.walkRl.setVisibility(View.VISIBLE);
                    // The origin is reverse-geocoded unless this is the last row, not the first,
                    // and the previous step has a bus line. In that case the start label shows
                    // that previous step's arrival station (items.size() - 2 equals position - 1
                    // here). For example, with 3 steps, row 2 shows step 1's first bus line
                    // arrival station.
                    if (position != items.size() - 1 || position == 0
                            || items.get(position - 1).getBusStep().getBusLines().isEmpty()) {
                        // The query uses a 500 metre radius around the walk origin in AMap
                        // coordinates.
                        geocodeSearch1.getFromLocationAsyn(new RegeocodeQuery(busWalkItem.getOrigin(), 500, GeocodeSearch.AMAP));
                    } else {
                        holder.walkStart.setText(items.get(items.size() - 2).getBusStep().getBusLines().get(0).getArrivalBusStation().getBusStationName());
                    }
                    // Walk distance is shown in metres as reported by the step.
                    holder.walkDuration.setText("步行" + busWalkItem.getDistance() + "米");
                }
                // The last row ends the route: the station list is hidden, the end marker and end
                // label are shown, and the destination is reverse-geocoded into the end label.
                // Other rows use the start marker and hide the end marker.
                if (position == items.size() - 1) {
                    holder.line.setVisibility(View.GONE);
                    holder.startRound.setImageResource(R.mipmap.tm_route_mid_round);
                    holder.endRound.setVisibility(View.VISIBLE);
                    holder.walkEnd.setVisibility(View.VISIBLE);
                    geocodeSearch2.getFromLocationAsyn(new RegeocodeQuery(busWalkItem.getDestination(), 500, GeocodeSearch.AMAP));
                } else {
                    holder.startRound.setImageResource(R.mipmap.tm_route_start_round);
                    holder.endRound.setVisibility(View.GONE);
                }
            }
            if ((int) holder.busRl.getTag() == position) {
                if (step.getBusLines().size() > 0) {
                    // The expanded flag chooses both the arrow icon and whether the station list
                    // is visible.
                    if (entity.isVisible()) {
                        holder.stationIv.setImageResource(R.mipmap.tm_route_up_arrow);
                        holder.line.setVisibility(View.VISIBLE);
                    } else {
                        holder.stationIv.setImageResource(R.mipmap.tm_route_down_arrow);
                        holder.line.setVisibility(View.GONE);
                    }
                    holder.busRl.setVisibility(View.VISIBLE);
                    // Only the step's first bus line is used: one row per passed station, followed
                    // by a solid-line spacer view.
                    for (BusStationItem stationItem : step.getBusLines().get(0).getPassStations()) {
                        if ((int)holder.line.getTag() == position) {
                            holder.line.addView(createRoute(stationItem.getBusStationName()));
                        }
                    }
                    View line = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(100), dp2px(15));
                    // The negative right margin of -43dp pulls the spacer beyond the list's right
                    // edge.
                    params.setMargins(dp2px(11), 0, dp2px(-43), 0);
                    line.setLayoutParams(params);
                    line.setBackgroundResource(R.drawable.bg_solid_line);
                    if ((int) holder.line.getTag() == position) {
                        holder.line.addView(line);
                    }
                    RouteBusLineItem busLineItem = step.getBusLines().get(0);
                    if (busLineItem != null) {
                        holder.busStart.setText(busLineItem.getDepartureBusStation().getBusStationName());
                        holder.busLine.setText(busLineItem.getBusLineName().substring(0, busLineItem.getBusLineName().indexOf("(")));
                        holder.busDuration.setText(formatLongToTimeStr(busLineItem.getDuration()));
                        // Shows the passed-station count, e.g. "5个站".
                        holder.stationTv.setText(busLineItem.getPassStationNum() + "个站");
                    }
                } else {
                    holder.busRl.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views; stored as the row's tag and also captured by that row's click
     * listener.
     */
    public class ViewHolder {
        RelativeLayout walkRl;
        TextView walkStart;
        TextView walkEnd;
        TextView walkDuration;
        TextView busStart;
        TextView busLine;
        TextView stationTv;
        ImageView stationIv;
        TextView busDuration;
        RelativeLayout busRl;
        ImageView startRound;
        ImageView endRound;
        LinearLayout line;
    }

    /**
     * Returns the first POI title only when the code is 1000 and the result holds a non-empty POI
     * list; otherwise it returns null, and callers leave the label unchanged.
     */
    private static String firstPoiTitle(RegeocodeResult result, int code) {
        if (code != 1000 || result == null || result.getRegeocodeAddress() == null
                || result.getRegeocodeAddress().getPois() == null || result.getRegeocodeAddress().getPois().isEmpty()) {
            return null;
        }
        return result.getRegeocodeAddress().getPois().get(0).getTitle();
    }

    /**
     * Rounds to the nearest pixel, e.g. 15dp at density 2.75 gives 41.25 + 0.5 = 41.75, cast to
     * 41.
     */
    private int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds a 34dp-high horizontal row: a station icon indented 57dp, then the name filling the
     * rest on a gray background. The row's tag holds the name text.
     */
    private View createRoute(String stationName) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(34)));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView station = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp2px(57), 0, 0, 0);
        station.setLayoutParams(params);
        station.setImageResource(R.mipmap.tm_bus_route_station_img);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(dp2px(15),0,dp2px(15),0);
        textView.setLayoutParams(params1);
        textView.setText(stationName);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(dp2px(10), 0, 0, 0);
        textView.setTextColor(context.getResources().getColor(android.R.color.black));
        textView.setBackgroundColor(context.getResources().getColor(R.color.common_gray_text_bg));
        textView.setTextSize(14);
        layout.setTag(textView.getText());
        layout.addView(station);
        layout.addView(textView);
        return layout;
    }

    /**
     * Converts to whole minutes by truncation; any value under 60 gives 0, and 150 gives 2, so the
     * text reads "车程约2分钟".
     */
    private static String formatLongToTimeStr(float duration) {
        int min = 0;
        if (duration >= 60) {
            min = (int) (duration / 60);
        }
        return "车程约" + min + "分钟";
    }

}
