/*
 * Reads and writes two cached strings under the keys "tm_vi_cities" and "tm_vi_car_org" in the
 * same "tm_vi_sp" store through TMSharedP.
 */
package com.pelnelix.ventures.express.utils;

import android.content.Context;

import com.pelnelix.ventures.tools.TMSharedP;

public class TMEPSharePUtil {

    //缓存城市数据
    public static String getTMCities(Context context) {
        return TMSharedP.getString(context, "tm_vi_sp", "tm_vi_cities");
    }

    /**
     * Each save writes the same store and key its matching getter reads, so a save replaces the
     * earlier value.
     */
    public static void saveTMCities(Context context, String cities) {
        TMSharedP.putString(context, "tm_vi_sp", "tm_vi_cities", cities);
    }

    //缓存车组织数据
    public static String getTMCarOrg(Context context) {
        return TMSharedP.getString(context, "tm_vi_sp", "tm_vi_car_org");
    }

    public static void saveTMCarOrg(Context context, String carOrg) {
        TMSharedP.putString(context, "tm_vi_sp", "tm_vi_car_org", carOrg);
    }
}
