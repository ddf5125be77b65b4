/*
 * Stand-in for AMap search SDK's GeocodeSearch: geocoding (name -> points) and reverse geocoding
 * (point -> nearby places and address), answered by the stand-in server's geography.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.ServiceClient;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) { }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        ServiceClient.get("geocode", GeocodeResult.class, (result, code) -> {
            if (listener != null) listener.onGeocodeSearched(result, code);
        }, "address", query.getLocationName(), "city", query.getCity());
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        ServiceClient.get("regeocode", RegeocodeResult.class, (result, code) -> {
            if (listener != null) listener.onRegeocodeSearched(result, code);
        }, "location", query.getPoint().toString(), "radius", String.valueOf(query.getRadius()), "type", query.getLatLonType());
    }
}
