/* Stand-in for AMap search SDK's BusRouteResult: the planned paths, best first for the query's mode. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult {
    private List<BusPath> paths = new ArrayList<>();

    public List<BusPath> getPaths() { return paths; }
}
