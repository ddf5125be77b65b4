package com.pelbelio.news.mobile.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * 系统定位：拿到位置后反查地址，通过 LocationListener 回调
 */
public class LocationUtil {
    private static LocationUtil instance;
    private final Context context;
    private final LocationManager manager;
    private LocationListener listener;

    public interface LocationListener {
        void getAddress(String address);
    }

    private LocationUtil(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) instance = new LocationUtil(context);
        return instance;
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    private final android.location.LocationListener systemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            String address = location.getLatitude() + "," + location.getLongitude();
            try {
                List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null)
                    address = list.get(0).getAddressLine(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) listener.getAddress(address);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (manager == null) return;
        try {
            for (String provider : manager.getProviders(true))
                manager.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        if (manager != null) manager.removeUpdates(systemListener);
    }
}
