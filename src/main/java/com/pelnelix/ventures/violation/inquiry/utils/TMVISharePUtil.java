package com.pelnelix.ventures.violation.inquiry.utils;

import android.content.Context;

import com.pelnelix.ventures.tools.TMSharedP;

public class TMVISharePUtil {

    //缓存车辆数据（CarBean 的 JSON 数组）
    public static String getTMCars(Context context) {
        return TMSharedP.getString(context, "tm_vi_sp", "tm_vi_cars");
    }

    public static void saveTMCars(Context context, String cars) {
        TMSharedP.putString(context, "tm_vi_sp", "tm_vi_cars", cars);
    }
}
