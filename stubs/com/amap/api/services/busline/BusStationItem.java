/* Stand-in for AMap search SDK's BusStationItem: a stop; stops listed under a line carry no lines of their own. */
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusStationItem implements Parcelable {
    private String busStationName;
    private LatLonPoint latLonPoint;
    private List<BusLineItem> busLineItems = new ArrayList<>();

    public String getBusStationName() { return busStationName; }

    public List<BusLineItem> getBusLineItems() { return busLineItems; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busStationName);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeTypedList(busLineItems);
    }

    public static final Creator<BusStationItem> CREATOR = new Creator<BusStationItem>() {
        public BusStationItem createFromParcel(Parcel in) {
            BusStationItem s = new BusStationItem();
            s.busStationName = in.readString();
            s.latLonPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
            s.busLineItems = in.createTypedArrayList(BusLineItem.CREATOR);
            return s;
        }

        public BusStationItem[] newArray(int size) { return new BusStationItem[size]; }
    };
}
