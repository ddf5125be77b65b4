/* Stand-in for AMap search SDK's BusLineResult. */
package com.amap.api.services.busline;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult {
    private List<BusLineItem> busLines = new ArrayList<>();

    public List<BusLineItem> getBusLines() { return busLines; }
}
