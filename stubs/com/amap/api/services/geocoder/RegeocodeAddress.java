/* Stand-in for AMap search SDK's RegeocodeAddress (only the members the app calls). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private String formatAddress;
    private List<PoiItem> pois = new ArrayList<>();

    public String getFormatAddress() { return formatAddress; }

    public List<PoiItem> getPois() { return pois; }
}
