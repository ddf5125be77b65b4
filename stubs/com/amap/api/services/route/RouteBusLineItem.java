/* Stand-in for AMap search SDK's RouteBusLineItem: one bus ridden from a stop to a stop, duration in seconds. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.busline.BusStationItem;

import java.util.ArrayList;
import java.util.List;

public class RouteBusLineItem implements Parcelable {
    private String busLineName;
    private BusStationItem departureBusStation, arrivalBusStation;
    private List<BusStationItem> passStations = new ArrayList<>();
    private int passStationNum;
    private float duration;

    public String getBusLineName() { return busLineName; }

    public BusStationItem getDepartureBusStation() { return departureBusStation; }

    public BusStationItem getArrivalBusStation() { return arrivalBusStation; }

    public List<BusStationItem> getPassStations() { return passStations; }

    public int getPassStationNum() { return passStationNum; }

    public float getDuration() { return duration; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
        dest.writeParcelable(departureBusStation, flags);
        dest.writeParcelable(arrivalBusStation, flags);
        dest.writeTypedList(passStations);
        dest.writeInt(passStationNum);
        dest.writeFloat(duration);
    }

    public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
        public RouteBusLineItem createFromParcel(Parcel in) {
            RouteBusLineItem l = new RouteBusLineItem();
            l.busLineName = in.readString();
            l.departureBusStation = in.readParcelable(BusStationItem.class.getClassLoader());
            l.arrivalBusStation = in.readParcelable(BusStationItem.class.getClassLoader());
            l.passStations = in.createTypedArrayList(BusStationItem.CREATOR);
            l.passStationNum = in.readInt();
            l.duration = in.readFloat();
            return l;
        }

        public RouteBusLineItem[] newArray(int size) { return new RouteBusLineItem[size]; }
    };
}
