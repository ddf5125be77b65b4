/* Stand-in for AMap search SDK's BusLineSearch: both directions of the lines whose name holds the query. */
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.ServiceClient;

public class BusLineSearch {
    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int code);
    }

    public BusLineSearch(Context context, BusLineQuery query) { this.query = query; }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) { this.listener = listener; }

    public void searchBusLineAsyn() {
        ServiceClient.get("busline", BusLineResult.class, (result, code) -> {
            if (listener != null) listener.onBusLineSearched(result, code);
        }, "keywords", query.getQueryString(), "city", query.getCity());
    }
}
