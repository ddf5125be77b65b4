/*
 * Stand-in for AMap location SDK's AMapLocationClient: no GPS or AMap servers here, so a fix is the
 * fixed place configured in the stand-in server's data (GET amap/location), delivered once per
 * startLocation on the caller's looper (the place does not move, so repeating it would tell nothing).
 */
package com.amap.api.location;

import android.content.Context;

import com.amap.api.services.core.ServiceClient;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private boolean started;

    /** The server's answer; its fields are copied onto the AMapLocation handed out. */
    static class Fix {
        String province, city, district, street, streetNum;
        double latitude, longitude;
    }

    public AMapLocationClient(Context context) { }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { }

    public void startLocation() {
        started = true;
        ServiceClient.get("location", Fix.class, (fix, code) -> {
            if (!started || listener == null) return;
            AMapLocation location = new AMapLocation("lbs");
            if (fix == null) {
                location.errorCode = 4;
                location.errorInfo = "网络异常，定位失败 (" + code + ")";
            } else {
                location.setLatitude(fix.latitude);
                location.setLongitude(fix.longitude);
                location.province = fix.province;
                location.city = fix.city;
                location.district = fix.district;
                location.street = fix.street;
                location.streetNum = fix.streetNum;
            }
            listener.onLocationChanged(location);
        });
    }

    public void stopLocation() { started = false; }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
