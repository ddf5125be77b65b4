/*
 * Resolves the device's current address into a TMLocationInfo. The public getLocation first asks
 * the server whether automatic location is on and reads a default province, city and district. If
 * it is off, it returns those defaults. Otherwise it checks that a GPS or network provider is
 * enabled and that fine location permission is granted, then runs one AMap location request and
 * blocks until its listener reports. The result is signalled through the error code: 0 success, 1
 * lookup failed, 2 no provider, 3 no permission; the HTTP calls are synchronous, so the whole path
 * must run off the main thread.
 */
package com.pelnelix.ventures.bean.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.TMLocationInfo;
import com.pelnelix.ventures.config.TMServerConfig;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TMLocationUtils {

    /// 百度API key
    private static final String key = "YOUR_BAIDU_MAP_KEY";

    /// 百度地图API 根路径
    private static final String baseUrl = "http://api.map.baidu.com/geocoder";

    /**
     * Set by the AMap listener once a result arrives and polled by the private getLocation. It is
     * volatile so the listener's write is seen by the waiting thread, and static, so it is reset
     * at the start of each request.
     */
    private static volatile boolean hasBack = false;

    /**
     * Returns the same object at every exit. When auto-location is off, the error code is left
     * untouched and only the default city and autoLocation flag are filled; for example, a server
     * reply with auto_location "0" skips all provider, permission and AMap work.
     */
    public static TMLocationInfo getLocation(Context context) {
        TMLocationInfo tmLocationInfo = new TMLocationInfo();

        boolean autoLocation = getDefaultLocation(tmLocationInfo);
        if (autoLocation == false) {
            return tmLocationInfo;
        }
        // Checked before permission, so a device with location services off and no permission
        // reports 2, not 3.
        if (!hasProvider(context)) {
            tmLocationInfo.setErrorCode(2); // 没有位置提供模块
            return tmLocationInfo;
        }

        if (!checkPermission(context)) {
            tmLocationInfo.setErrorCode(3); // 没有打开权限
            return tmLocationInfo;
        }


        getLocation(context, tmLocationInfo);

        return tmLocationInfo;
    }


    /**
     * A null manager counts as no provider. Either GPS or network being enabled is enough, so a
     * device with only network location returns true.
     */
    private static boolean hasProvider(Context context) {

        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean isGPSProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSProvider || isNetworkProvider) {
            return true;
        }
        return false;
    }

    /**
     * 检查权限
     *
     * @return
     */
    private static boolean checkPermission(Context context) {
        // Only fine location is checked, so coarse permission alone yields false and error code 3.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    /**
     * GPS定位
     *
     * @param context
     * @return
     */
    @Nullable
    private static Location getGPSLocation(Context context) {
        // Returns the last cached GPS fix, not a fresh one, and null when permission is missing or
        // GPS is off; getLastKnownLocation itself may also return null.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return null;
    }


    /**
     * 网络定位
     *
     * @param context
     * @return
     */
    @Nullable
    private static Location getNetWorkLocation(Context context) {
        // Same as the GPS variant, but reads the network provider's last fix.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return null;
    }


    /**
     * 获取地址
     *
     * @param location
     */
    private static TMLocationInfo getLocationInfo(Location location, TMLocationInfo tmLocationInfo) {
        // Builds a reverse-geocode query with latitude before longitude, e.g. location=30.5,114.3,
        // followed by the key and JSON output.
        String url = baseUrl + "?output=json&location=" + location.getLatitude() + "," + location.getLongitude() + "&key=" + key;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);

        try {
            Response response = call.execute();
            String res = response.body().string();

            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(res, JsonObject.class);
            // Success needs status "OK" and a result object; any other reply, network error or
            // parse error ends at error code 1 below.
            if (jsonObject.has("status") && jsonObject.get("status").getAsString().equals("OK")) {
                // 请求成功
                if (jsonObject.has("result")) {
                    tmLocationInfo.setErrorCode(0);
                    tmLocationInfo.setLocation(location);
                    JsonObject resultObject = jsonObject.getAsJsonObject("result");
                    if (resultObject.has("addressComponent")) {
                        JsonObject addressObject = resultObject.getAsJsonObject("addressComponent");

                        TMLocationInfo.AddressComponent addressComponent = new TMLocationInfo.AddressComponent();
                        // Province, city and district are read without a presence check, so a
                        // missing one throws and the method falls through to code 1, while street
                        // and street_number are optional.
                        addressComponent.setProvince(addressObject.get("province").getAsString());
                        addressComponent.setCity(addressObject.get("city").getAsString());
                        addressComponent.setDistrict(addressObject.get("district").getAsString());
                        if (addressObject.has("street"))
                        addressComponent.setStreet(addressObject.get("street").getAsString());
                        if (addressObject.has("street_number"))
                        addressComponent.setStreetNum(addressObject.get("street_number").getAsString());

                        tmLocationInfo.setAddressComponent(addressComponent);
                    }

                    // Read after code 0 and the location are already set. If cityCode is absent,
                    // the exception path overwrites the code with 1 but leaves the location and
                    // address in place.
                    tmLocationInfo.setCityCode(resultObject.get("cityCode").getAsInt());

                    return tmLocationInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tmLocationInfo.setErrorCode(1);
        return tmLocationInfo;
    }


    /**
     * 是否自动定位
     *
     * @return
     */
    private static boolean getDefaultLocation(TMLocationInfo tmLocationInfo) {
        String url = TMServerConfig.BASE_URL + "/system/system/getLocationConfig.html";
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            String res = response.body().string();
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(res, JsonObject.class);
            if (jsonObject.has("code") && jsonObject.get("code").getAsString().equals("200")) {
                if (jsonObject.has("data")) {
                    JsonObject jsonData = jsonObject.get("data").getAsJsonObject();
                    // Only the exact string "1" enables auto-location; any other value, such as
                    // "0" or "true", disables it.
                    boolean autoLocation = "1".equals(jsonData.get("auto_location").getAsString());

                    TMLocationInfo.AddressComponent addressComponent = new TMLocationInfo.AddressComponent();
                    // These three keys are required, and a missing one sends control to the catch
                    // and the true fallback. The defaults are stored before the flag is returned,
                    // so the caller has them whether or not auto-location goes ahead.
                    addressComponent.setProvince(jsonData.get("set_default_province").getAsString());
                    addressComponent.setCity(jsonData.get("set_default_city").getAsString());
                    addressComponent.setDistrict(jsonData.get("set_default_area").getAsString());
                    tmLocationInfo.setDefaultCity(addressComponent);


                    tmLocationInfo.setAutoLocation(autoLocation);
                    return autoLocation;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed request, a code other than "200" or a reply without data all fall back to true,
        // so the caller still tries real positioning, with no default city set.
        return true;
    }


    /**
     * Starts a one-shot high-accuracy AMap request and waits on the calling thread until the
     * listener has written its result into tmLocationInfo.
     */
    private static void getLocation(Context context, final TMLocationInfo tmLocationInfo) {
        // Reset before starting so a value left from an earlier request does not end the wait at
        // once.
        hasBack = false;
        AMapLocationClient locationClient = new AMapLocationClient(context);
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Every branch ends by setting hasBack, so a null location or a non-zero AMap
                // error still releases the waiting thread, with code 1. Only success fills the
                // address.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        tmLocationInfo.setErrorCode(0);
                        TMLocationInfo.AddressComponent addressComponent = new TMLocationInfo.AddressComponent();
                        addressComponent.setProvince(aMapLocation.getProvince());
                        addressComponent.setCity(aMapLocation.getCity());
                        addressComponent.setDistrict(aMapLocation.getDistrict());
                        addressComponent.setStreet(aMapLocation.getStreet());
                        addressComponent.setStreetNum(aMapLocation.getStreetNum());
                        tmLocationInfo.setAddressComponent(addressComponent);
                    } else {
                        tmLocationInfo.setErrorCode(1);
                    }
                } else {
                    tmLocationInfo.setErrorCode(1);
                }

                hasBack = true;
            }
        };
        locationClient.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn); //设置场景
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        option.setOnceLocationLatest(true); //设置单次精确定位
        locationClient.setLocationOption(option);
        locationClient.stopLocation();
        locationClient.startLocation();

        // 阻塞等待定位回调
        while (!hasBack) {

        }
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

}
