/* Stand-in for AMap location SDK's AMapLocationClientOption: the stand-in's fix is the same in every mode, so settings change nothing. */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationPurpose { SignIn, Transport, Sport }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }

    public void setLocationPurpose(AMapLocationPurpose purpose) { }

    public AMapLocationClientOption setInterval(long interval) { return this; }

    public AMapLocationClientOption setOnceLocation(boolean once) { return this; }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) { return this; }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { return this; }
}
