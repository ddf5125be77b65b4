/* Stand-in for AMap search SDK's RegeocodeResult. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private RegeocodeAddress regeocodeAddress;

    public RegeocodeAddress getRegeocodeAddress() { return regeocodeAddress; }
}
