/* Stand-in for AMap location SDK's AMapLocation: a fix with its address; error code 0 = ok, 4 = network failure. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success", province, city, district, street, streetNum;

    public AMapLocation(String provider) { super(provider); }

    public int getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getStreet() { return street; }

    public String getStreetNum() { return streetNum; }
}
