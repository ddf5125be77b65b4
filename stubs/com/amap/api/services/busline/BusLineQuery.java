/* Stand-in for AMap search SDK's BusLineQuery: a line looked up by name within a city. */
package com.amap.api.services.busline;

public class BusLineQuery {
    public enum SearchType { BY_LINE_NAME }

    private final String queryString, city;

    public BusLineQuery(String queryString, SearchType type, String city) {
        this.queryString = queryString;
        this.city = city;
    }

    public String getQueryString() { return queryString; }

    public String getCity() { return city; }
}
