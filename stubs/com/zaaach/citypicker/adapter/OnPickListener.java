// Stand-in for zaaach CityPicker (com.zaaach.citypicker.adapter.OnPickListener).
package com.zaaach.citypicker.adapter;

public interface OnPickListener {
    void onPick(int position, String cityName);
}
