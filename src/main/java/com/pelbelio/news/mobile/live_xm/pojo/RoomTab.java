/*
 * Pairs a fragment class name with its argument Bundle to describe one live-room tab.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Bundle;

public class RoomTab {
    public Bundle argument;
    public String fragmentName;

    public RoomTab(String fragmentName, Bundle argument) {
        this.argument = argument;
        this.fragmentName = fragmentName;
    }
}
