// Stand-in for zaaach CityPicker (com.zaaach.citypicker.CityPickerBuilder): show() opens a dialog listing the
// current city, the hot cities and some built-in cities; a tap calls OnPickListener.onPick(position, name).
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;

import java.util.ArrayList;
import java.util.List;

public class CityPickerBuilder {
    static final String TAG = "CityPicker";
    private static final String[] BUILT_IN = {"北京", "上海", "广州", "深圳", "成都", "重庆", "杭州", "南京", "武汉",
            "西安", "天津", "苏州", "长沙", "郑州", "青岛", "厦门", "昆明", "大连", "沈阳", "哈尔滨"};

    private FragmentManager fragmentManager;
    private String currentCity;
    private String[] hotCities = new String[0];
    private OnPickListener listener;

    public CityPickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPickerBuilder setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
        return this;
    }

    public CityPickerBuilder setHotCities(String[] hotCities) {
        this.hotCities = hotCities == null ? new String[0] : hotCities;
        return this;
    }

    public CityPickerBuilder setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        List<String> cities = new ArrayList<>();
        if (currentCity != null && !currentCity.isEmpty()) cities.add(currentCity);
        for (String c : hotCities) if (!cities.contains(c)) cities.add(c);
        for (String c : BUILT_IN) if (!cities.contains(c)) cities.add(c);
        PickerFragment fragment = new PickerFragment();
        fragment.cities = cities.toArray(new String[0]);
        fragment.listener = listener;
        fragment.show(fragmentManager, TAG);
    }

    public static class PickerFragment extends DialogFragment {
        String[] cities = new String[0];
        OnPickListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle("选择城市")
                    .setItems(cities, (dialog, which) -> {
                        if (listener != null) listener.onPick(which, cities[which]);
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
