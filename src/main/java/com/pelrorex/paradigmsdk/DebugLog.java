package com.pelrorex.paradigmsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 日志与设备信息工具
 */
class DebugLog {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    // 事件上报日志, code 为事件编号
    static void logEvent(int code, String name, String msg) {
        Log.i("GGB.Event", code + " " + name + ": " + msg);
    }

    static void trackLog(int code, String name, String msg) {
        Log.i("GGB.Track", code + " " + name + ": " + msg);
    }

    // 匿名用户标识, 首次生成后持久化
    static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("paradigmShared", Context.MODE_PRIVATE);
        String id = prefs.getString("userId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("userId", id).apply();
        }
        return id;
    }

    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // 按 IMSI 的 MCC+MNC 判断运营商
    static String getCarrier(String imsi) {
        if (imsi == null || imsi.length() < 5) return "UNKNOWN";
        String p = imsi.substring(0, 5);
        if (p.equals("46000") || p.equals("46002") || p.equals("46004") || p.equals("46007")) return "中国移动";
        if (p.equals("46001") || p.equals("46006") || p.equals("46009")) return "中国联通";
        if (p.equals("46003") || p.equals("46005") || p.equals("46011")) return "中国电信";
        return "UNKNOWN";
    }

    static String getPhoneNumber(TelephonyManager manager) {
        try {
            String n = manager.getLine1Number();
            return n == null ? "" : n;
        } catch (Exception e) {
            return "";
        }
    }

    static String getLocation(Context context) {
        if (!hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) return "";
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) return l.getLatitude() + "," + l.getLongitude();
            }
        } catch (Exception e) {
            log("GGB.DebugLog", e.toString());
        }
        return "";
    }

    // IMEI (需 READ_PHONE_STATE), 否则退回 ANDROID_ID
    static String getDeviceId(Context context) {
        String id = null;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception ignored) {
            }
        }
        if (id == null) id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    static String getMacAddress(Context context) {
        if (!hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) return "";
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    // 接入点: 当前网络类型
    static String getAccessPoint(Context context) {
        return currentNetworkType(context);
    }

    // 把 from 的属性合并进 into
    static void mergeJson(JSONObject from, JSONObject into) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    // WIFI / 2G / 3G / 4G, 无网络或无法判断时为 NULL
    static String currentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "NULL";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "NULL";
        }
    }

    static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
