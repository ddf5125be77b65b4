/* Stand-in for AMap search SDK's BusStationResult. */
package com.amap.api.services.busline;

import java.util.ArrayList;
import java.util.List;

public class BusStationResult {
    private List<BusStationItem> busStations = new ArrayList<>();

    public List<BusStationItem> getBusStations() { return busStations; }
}
