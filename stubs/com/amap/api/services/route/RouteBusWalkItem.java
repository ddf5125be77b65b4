/* Stand-in for AMap search SDK's RouteBusWalkItem: a walk in metres between two points. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class RouteBusWalkItem implements Parcelable {
    private LatLonPoint origin, destination;
    private float distance;

    public LatLonPoint getOrigin() { return origin; }

    public LatLonPoint getDestination() { return destination; }

    public float getDistance() { return distance; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeFloat(distance);
    }

    public static final Creator<RouteBusWalkItem> CREATOR = new Creator<RouteBusWalkItem>() {
        public RouteBusWalkItem createFromParcel(Parcel in) {
            RouteBusWalkItem w = new RouteBusWalkItem();
            w.origin = in.readParcelable(LatLonPoint.class.getClassLoader());
            w.destination = in.readParcelable(LatLonPoint.class.getClassLoader());
            w.distance = in.readFloat();
            return w;
        }

        public RouteBusWalkItem[] newArray(int size) { return new RouteBusWalkItem[size]; }
    };
}
