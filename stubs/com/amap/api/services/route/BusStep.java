/* Stand-in for AMap search SDK's BusStep: a walk, then the bus ridden (none on the last step). */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusStep implements Parcelable {
    private RouteBusWalkItem walk;
    private List<RouteBusLineItem> busLines = new ArrayList<>();

    public RouteBusWalkItem getWalk() { return walk; }

    public List<RouteBusLineItem> getBusLines() { return busLines; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(walk, flags);
        dest.writeTypedList(busLines);
    }

    public static final Creator<BusStep> CREATOR = new Creator<BusStep>() {
        public BusStep createFromParcel(Parcel in) {
            BusStep s = new BusStep();
            s.walk = in.readParcelable(RouteBusWalkItem.class.getClassLoader());
            s.busLines = in.createTypedArrayList(RouteBusLineItem.CREATOR);
            return s;
        }

        public BusStep[] newArray(int size) { return new BusStep[size]; }
    };
}
