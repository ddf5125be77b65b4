/* Stand-in for AMap search SDK's GeocodeAddress (only the members the app calls). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private LatLonPoint latLonPoint;

    public LatLonPoint getLatLonPoint() { return latLonPoint; }
}
