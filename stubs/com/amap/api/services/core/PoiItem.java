/* Stand-in for AMap search SDK's PoiItem (only the members the app calls). */
package com.amap.api.services.core;

public class PoiItem {
    private String title;

    public String getTitle() { return title; }
}
