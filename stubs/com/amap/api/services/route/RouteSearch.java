/*
 * Stand-in for AMap search SDK's RouteSearch: bus (transit) routes between two points in a city,
 * planned by the stand-in server over its bus geography. Mode 0 fastest, 2 fewest transfers,
 * 3 least walking. Other route kinds are not served by this stand-in.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceClient;

public class RouteSearch {
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode, nightFlag;
        private final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public RouteSearch(Context context) { }

    public void setRouteSearchListener(OnRouteSearchListener listener) { this.listener = listener; }

    public void calculateBusRouteAsyn(BusRouteQuery q) {
        ServiceClient.get("busroute", BusRouteResult.class, (result, code) -> {
            if (listener != null) listener.onBusRouteSearched(result, code);
        }, "origin", q.fromAndTo.from.toString(), "destination", q.fromAndTo.to.toString(),
                "city", q.city, "strategy", String.valueOf(q.mode), "nightflag", String.valueOf(q.nightFlag));
    }
}
