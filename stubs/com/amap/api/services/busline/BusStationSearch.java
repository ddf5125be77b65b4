/* Stand-in for AMap search SDK's BusStationSearch: the stops whose name holds the query, with the lines through each. */
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.ServiceClient;

public class BusStationSearch {
    private final BusStationQuery query;
    private OnBusStationSearchListener listener;

    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int code);
    }

    public BusStationSearch(Context context, BusStationQuery query) { this.query = query; }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) { this.listener = listener; }

    public void searchBusStationAsyn() {
        ServiceClient.get("busstation", BusStationResult.class, (result, code) -> {
            if (listener != null) listener.onBusStationSearched(result, code);
        }, "keywords", query.getQueryString(), "city", query.getCity());
    }
}
