// Stand-in for the lljjcoder CityPickerView: a dialog of province / city / district wheels over a small built-in list.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Arrays;

public class CityPickerView {
    // Each entry: province|city:district,district;city:district,...
    private static final String[] AREAS = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,浦东新区",
            "广东省|广州市:天河区,越秀区,海珠区,白云区;深圳市:福田区,罗湖区,南山区,宝安区;珠海市:香洲区,斗门区,金湾区",
            "浙江省|杭州市:上城区,西湖区,滨江区,萧山区;宁波市:海曙区,江北区,鄞州区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区,建邺区;苏州市:姑苏区,吴中区,相城区",
            "四川省|成都市:锦江区,青羊区,金牛区,武侯区;绵阳市:涪城区,游仙区,安州区",
    };

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final NumberPicker province = wheel();
        final NumberPicker city = wheel();
        final NumberPicker district = wheel();
        String[] provinces = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            provinces[i] = AREAS[i].split("\\|")[0];
        }
        fill(province, provinces, config == null ? null : config.province);
        fill(city, cities(province.getValue()), config == null ? null : config.city);
        fill(district, districts(province.getValue(), city.getValue()), config == null ? null : config.district);
        province.setOnValueChangedListener((p, o, n) -> {
            fill(city, cities(n), null);
            fill(district, districts(n, city.getValue()), null);
        });
        city.setOnValueChangedListener((p, o, n) -> fill(district, districts(province.getValue(), n), null));

        LinearLayout row = new LinearLayout(context);
        for (NumberPicker p : new NumberPicker[]{province, city, district}) {
            row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onSelected(new ProvinceBean(provinces[province.getValue()]),
                                new CityBean(cities(province.getValue())[city.getValue()]),
                                new DistrictBean(districts(province.getValue(), city.getValue())[district.getValue()]));
                    }
                }).create();
        dialog.show();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (ok != null && config != null && config.confirmTextColor != null) {
            try {
                ok.setTextColor(Color.parseColor(config.confirmTextColor));
            } catch (IllegalArgumentException ignored) {
                // not a colour string: keep the theme's colour
            }
        }
    }

    private NumberPicker wheel() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        return p;
    }

    private static String[] cityEntries(int province) {
        return AREAS[province].split("\\|")[1].split(";");
    }

    private static String[] cities(int province) {
        String[] entries = cityEntries(province);
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].split(":")[0];
        }
        return names;
    }

    private static String[] districts(int province, int city) {
        return cityEntries(province)[city].split(":")[1].split(",");
    }

    private static void fill(NumberPicker picker, String[] names, String preselect) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        int index = preselect == null ? -1 : Arrays.asList(names).indexOf(preselect);
        picker.setValue(Math.max(0, index));
    }
}
