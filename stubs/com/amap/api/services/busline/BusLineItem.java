/*
 * Stand-in for AMap search SDK's BusLineItem: one direction of a bus line, named "N路(from--to)";
 * distance in km, price in yuan. Lines listed under a stop carry no stops of their own.
 */
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusLineItem implements Parcelable {
    private String busLineName, originatingStation, terminalStation;
    private float distance, basicPrice;
    private Date firstBusTime, lastBusTime;
    private List<BusStationItem> busStations = new ArrayList<>();

    public String getBusLineName() { return busLineName; }

    public String getOriginatingStation() { return originatingStation; }

    public String getTerminalStation() { return terminalStation; }

    public float getDistance() { return distance; }

    public float getBasicPrice() { return basicPrice; }

    public Date getFirstBusTime() { return firstBusTime; }

    public Date getLastBusTime() { return lastBusTime; }

    public List<BusStationItem> getBusStations() { return busStations; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
        dest.writeString(originatingStation);
        dest.writeString(terminalStation);
        dest.writeFloat(distance);
        dest.writeFloat(basicPrice);
        dest.writeLong(firstBusTime == null ? Long.MIN_VALUE : firstBusTime.getTime());
        dest.writeLong(lastBusTime == null ? Long.MIN_VALUE : lastBusTime.getTime());
        dest.writeTypedList(busStations);
    }

    public static final Creator<BusLineItem> CREATOR = new Creator<BusLineItem>() {
        public BusLineItem createFromParcel(Parcel in) {
            BusLineItem l = new BusLineItem();
            l.busLineName = in.readString();
            l.originatingStation = in.readString();
            l.terminalStation = in.readString();
            l.distance = in.readFloat();
            l.basicPrice = in.readFloat();
            long first = in.readLong(), last = in.readLong();
            l.firstBusTime = first == Long.MIN_VALUE ? null : new Date(first);
            l.lastBusTime = last == Long.MIN_VALUE ? null : new Date(last);
            l.busStations = in.createTypedArrayList(BusStationItem.CREATOR);
            return l;
        }

        public BusLineItem[] newArray(int size) { return new BusLineItem[size]; }
    };
}
