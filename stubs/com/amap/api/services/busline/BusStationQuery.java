/* Stand-in for AMap search SDK's BusStationQuery: stops looked up by name within a city. */
package com.amap.api.services.busline;

public class BusStationQuery {
    private final String queryString, city;

    public BusStationQuery(String queryString, String city) {
        this.queryString = queryString;
        this.city = city;
    }

    public String getQueryString() { return queryString; }

    public String getCity() { return city; }
}
