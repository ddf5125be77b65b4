/* Stand-in for AMap search SDK's BusPath: distances in metres, duration in seconds, cost in yuan. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusPath implements Parcelable {
    private float distance, busDistance, walkDistance, cost;
    private long duration;
    private List<BusStep> steps = new ArrayList<>();

    public float getDistance() { return distance; }

    public long getDuration() { return duration; }

    public float getBusDistance() { return busDistance; }

    public float getWalkDistance() { return walkDistance; }

    public float getCost() { return cost; }

    public List<BusStep> getSteps() { return steps; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
        dest.writeFloat(busDistance);
        dest.writeFloat(walkDistance);
        dest.writeFloat(cost);
        dest.writeLong(duration);
        dest.writeTypedList(steps);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        public BusPath createFromParcel(Parcel in) {
            BusPath p = new BusPath();
            p.distance = in.readFloat();
            p.busDistance = in.readFloat();
            p.walkDistance = in.readFloat();
            p.cost = in.readFloat();
            p.duration = in.readLong();
            p.steps = in.createTypedArrayList(BusStep.CREATOR);
            return p;
        }

        public BusPath[] newArray(int size) { return new BusPath[size]; }
    };
}
