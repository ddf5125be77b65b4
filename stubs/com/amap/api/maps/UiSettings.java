/* Stand-in for AMap map SDK's UiSettings: the map's on-screen controls (the blank stand-in map draws none). */
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) { }
}
