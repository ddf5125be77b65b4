package com.pelrorex.paradigmsdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParadigmAPI {
    private static ParadigmAPI instance;
    private CallbackMethod callback;
    private String baseUrl = "";

    private int flushInterval = 15 * 1000;
    private int flushBulkSize = 100;
    final private static Map<Context, ParadigmAPI> instances = new HashMap<>();
    final private Context context;

    //用户标识
    private String userId = "";
    private String currentUserId = "";

    final private EventTransfer tracker;
    private String locationText;
    private boolean hasLocation; // flag, 只有在获取到了位置信息后才为True
    final private LocationManager locationManager;//地理位置信息
    final private LocationListener locationListener;

    private static final String LOGTAG = "GGB.ParadigmAPI";

    //本地持久化特征key值
    private static final String SHARED_PREFERENCES_NAME = "paradigmShared";
    private static final String SHARED_PREFERENCES_DETAIL_PAGE_SHOW_KEY = "sharedPreferenceDetailPageShowKey";
    private static final String SHARED_PREFERENCES_DETAIL_ITEMID_KEY = "sharedPreferenceDetailItemIdKey";
    private static final String SHARED_PREFERENCES_DETAIL_ITEM_SETID_KEY = "sharedPreferenceDetailItemSetIdKey";
    private static final String SHARED_PREFERENCES_DETAIL_SCENEID_KEY = "sharedPreferenceDetailSceneIdKey";

    private ParadigmAPI(Context context, String token) {
        this.context = context;
        final String packageName = context.getApplicationContext().getPackageName();
        this.baseUrl = "https://nbrecsys.4paradigm.com"; // 默认值
        userId = DebugLog.getUserId(this.context);
        this.tracker = EventTransfer.getInstance(this.context, packageName);
        this.tracker.setClientToken(token);
        this.tracker.setBaseUrl(baseUrl);

        locationText = "";
        hasLocation = false;
        if (DebugLog.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
            locationManager = (LocationManager) this.context
                    .getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    ParadigmAPI.this.updateLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    ParadigmAPI.this.updateLocation(null);
                }
            };
        } else {
            locationManager = null;
            locationListener = null;
        }
        requestLastLocation(this.context);

        // 注册生命周期回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                    new LifecycleCallbacks(this));
        }

        // 加入更多预设常用属性
        final Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("lib", "Android");
        deviceInfo.put("libVersion", libVersion());
        deviceInfo.put("os", "Android");
        deviceInfo.put("osVersion", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
        deviceInfo.put("manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
        deviceInfo.put("brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
        deviceInfo.put("model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);

        try {
            PackageManager manager = context.getApplicationContext().getPackageManager();
            Bundle bundle;
            ApplicationInfo appInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                bundle = new Bundle();
            } else {
                bundle = appInfo.metaData;
            }
            flushInterval = bundle.getInt("com.sensorsdata.analytics.android.FlushInterval", flushInterval);
            flushBulkSize = bundle.getInt("com.sensorsdata.analytics.android.FlushBulkSize", flushBulkSize);
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到配置, 则使用默认值
        }

        try {
            PackageManager manager = this.context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(this.context.getPackageName(), 0);
            deviceInfo.put("appVersion", packageInfo.versionName);
        } catch (Exception e) {
            DebugLog.log(LOGTAG, "Exception getting app version name" + e.getMessage());
        }

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        deviceInfo.put("screenHeight", displayMetrics.heightPixels);
        deviceInfo.put("screenWidth", displayMetrics.widthPixels);

        if (DebugLog.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                final TelephonyManager tManager = (TelephonyManager) this.context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String networkOperator = tManager.getNetworkOperator();
                if (!TextUtils.isEmpty(networkOperator)) {
                    int mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    int mnc = Integer.parseInt(networkOperator.substring(3));
                    deviceInfo.put("mcc", mcc);
                    deviceInfo.put("mnc", mnc);
                }
                String imsi =tManager.getSubscriberId();
                if (!TextUtils.isEmpty(imsi)) {
                   deviceInfo.put("carrier", DebugLog.getCarrier(imsi));
                }
                String pn = DebugLog.getPhoneNumber(tManager);
                if (!TextUtils.isEmpty(pn)) {
                    deviceInfo.put("pn", pn);
                }
            } catch (Exception e) {
                // Ignore
            }
        }

        if (DebugLog.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    deviceInfo.put("wifiSsid", wifiInfo.getSSID()); // name
                    deviceInfo.put("wifiBsid", wifiInfo.getBSSID()); // MAC
                }
            } catch (Exception e) {
                // Ignore
            }
        }

        if (DebugLog.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            try {
                // GSM
                GsmCellLocation gsmLocation = (GsmCellLocation) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String lac = String.valueOf(gsmLocation.getLac());
                String cellID = String.valueOf(gsmLocation.getCid());
                deviceInfo.put("lac", lac);
                deviceInfo.put("ci", cellID);
            } catch (Exception e) {
                // Ignore
            }
        }

        if (DebugLog.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            try {
                // CDMA
                CdmaCellLocation cdmaLocation = new CdmaCellLocation();
                String bsid = String.valueOf(cdmaLocation.getBaseStationId());
                String nid = String.valueOf(cdmaLocation.getNetworkId());
                String sid = String.valueOf(cdmaLocation.getSystemId());
                deviceInfo.put("bid", bsid);
                deviceInfo.put("nid", nid);
                deviceInfo.put("sid", sid);
            } catch (Exception e) {
                // Ignore
            }
        }

        // 设备标识信息
        deviceInfo.put("location", DebugLog.getLocation(this.context));
        deviceInfo.put("imei", DebugLog.getDeviceId(this.context));
        deviceInfo.put("deviceId", DebugLog.getDeviceId(this.context));
        deviceInfo.put("macAddr", DebugLog.getMacAddress(this.context));
        deviceInfo.put("ap", DebugLog.getAccessPoint(this.context));

        commonParams = Collections.unmodifiableMap(deviceInfo);
    }

    private int networkPolicy = 14; // 0x01: 2G, 0x02: 3G, 0x04: 4G, 0x08: WIFI; 默认为3G、4G和WIFI

    protected boolean isNetworkAllowed(String networkType) {
        int typeValue = networkTypeMask(networkType);
        return (networkPolicy & typeValue) != 0;
    }

    void flush() {
        tracker.scheduleFlush();
    }

    private int networkTypeMask(String networkType) {
        // 可作为掩码的常量bit位

        if ("NULL".equals(networkType)) {
            // 所有网络上都可以推送
            return 0xFF;
        } else if ("WIFI".equals(networkType)) {
            return 0x08;
        } else if ("2G".equals(networkType)) {
            return 0x01;
        } else if ("3G".equals(networkType)) {
            return 0x02;
        } else if ("4G".equals(networkType)) {
            return 0x04;
        }
        return 0xFF;
    }

    @Nullable
    public static ParadigmAPI getInstance() {
        if(instance == null) return null;
        return instance;
    }


    @Nullable
    public static ParadigmAPI getInstance(Context context,String token) {
        if(context==null) return null;
        synchronized (instances) {
            if (instance == null) {
                instance = new ParadigmAPI(context.getApplicationContext(),token);
            }
            return instance;
        }
    }

    /*
        所有Event的上报入口
     */
    private void trackEvent(String action, String itemId, String userId, @Nullable JSONObject properties) {
    	DebugLog.log(LOGTAG, "Tracking" + action);

        try {
            if (null == properties) {
                properties = new JSONObject();
            }

            JSONObject libProperties = new JSONObject();
            libProperties.put("lib", "Android");
            libProperties.put("libVersion", libVersion());
            DebugLog.mergeJson(properties, libProperties);

            final JSONObject dataObj = new JSONObject();

            dataObj.put("actionTime", System.currentTimeMillis());
            dataObj.put("action", action);
            dataObj.put("userId", userId);
            dataObj.put("itemId", itemId);

            dataObj.put("macAddr", DebugLog.getMacAddress(context));
            dataObj.put("imei", DebugLog.getDeviceId(context));
            dataObj.put("deviceId", DebugLog.getDeviceId(context));

            if(currentUserId!=null) {
                dataObj.put("customUserId", currentUserId);
            }

            if(hasLocation) {
                dataObj.put("location",locationText);
                hasLocation = false;
            }

            // 公共属性
            DebugLog.mergeJson(libProperties, dataObj);
            tracker.enqueueEvent(dataObj);
        } catch (JSONException e) {
            DebugLog.log(LOGTAG, e.getMessage());
        }
    }


    /*
       用户登录
    */
    public void setCurrentUserId(String cUserId){
        currentUserId = cUserId;
    }
    /*
        Paradigm数据上报API之Show
     */
    public void trackShow(String itemId,String itemSetId,String sceneId,int position,String context){
        try {
            JSONObject data= new JSONObject();
            data.put("itemId",itemId);
            data.put("itemSetId",itemSetId);
            data.put("position",position);
            data.put("sceneId",sceneId);
            if (context!=null) {
                data.put("context",context);
            }
            DebugLog.logEvent(3,"ShowEvent", "项目曝光成功，传递参数："+data.toString());
            trackEvent("show",itemId,userId,data);
        }catch (Exception e){}
    }

    /*
        Paradigm数据上报API之DetailPageShow
     */
    public void trackDetailPageShow(String itemId,String itemSetId,String sceneId,String context){
        try {
            //便于区分resume与appforeground
            detailPageVisible = true;
            JSONObject data= new JSONObject();
            data.put("itemId",itemId);
            data.put("userId",userId);
            data.put("itemSetId",itemSetId);
            data.put("sceneId",sceneId);
            if (context!=null) {
                data.put("context",context);
            }
            DebugLog.logEvent(4,"DetailPageShowEvent", "详情页展现成功，传递参数："+data.toString());
            trackEvent("detailPageShow",itemId,userId,data);
            //记录下详情页最近一次展现时间点
            final SharedPreferences prefs = this.getPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(SHARED_PREFERENCES_DETAIL_PAGE_SHOW_KEY, System.currentTimeMillis());
            editor.putString(SHARED_PREFERENCES_DETAIL_ITEMID_KEY, itemId);
            editor.putString(SHARED_PREFERENCES_DETAIL_ITEM_SETID_KEY, itemSetId);
            editor.putString(SHARED_PREFERENCES_DETAIL_SCENEID_KEY, sceneId);
            editor.apply();
        }catch (Exception e){}
    }

    /*
       Paradigm数据上报API之DetailPageDisappear
    */
    public void trackDetailPageDisappear(String itemId,String itemSetId,String sceneId){
        try {
            //便于区分pause、appforeground
            detailPageVisible = false;
            JSONObject data= new JSONObject();
            data.put("itemId",itemId);
            data.put("itemSetId",itemSetId);
            data.put("sceneId",sceneId);
            data.put("userId",userId);
            //计算详情页停留时长
            final SharedPreferences prefs = this.getPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            final long lastShowTime = prefs.getLong(SHARED_PREFERENCES_DETAIL_PAGE_SHOW_KEY, 0);
            //防漏报、重报
            if (lastShowTime != 0) {
                float durantion = (System.currentTimeMillis() - lastShowTime)/1000f;
                data.put("duration",durantion);
                //上报duration事件
                trackEvent("duration",itemId,userId,data);
                DebugLog.logEvent(0,"durantion", "上报duration成功");
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(SHARED_PREFERENCES_DETAIL_PAGE_SHOW_KEY);
            editor.apply();
        }catch (Exception e){}
    }

    /*
       Paradigm数据上报API之Collect
    */
    public void trackCollect(String itemId,String itemSetId){
        try {
            JSONObject data= new JSONObject();
            data.put("itemId",itemId);
            data.put("itemSetId",itemSetId);
            data.put("userId",userId);
            DebugLog.logEvent(5,"CollectEvent", "用户点击收藏，传递参数："+data.toString());
            trackEvent("collect",itemId,userId,data);
        }catch (Exception e){}
    }

    /*
       Paradigm数据上报API之Share
    */
    public void trackShare(String itemId,String itemSetId){
        try {
            JSONObject data= new JSONObject();
            data.put("itemId",itemId);
            data.put("itemSetId",itemSetId);
            data.put("userId",userId);
            DebugLog.logEvent(7,"ShareEvent", "用户点击分享，传递参数："+data.toString());
            trackEvent("share",itemId,userId,data);
        }catch (Exception e){}
    }

    /*
       Paradigm数据上报API之Like
    */
    public void trackLike(String itemId,String itemSetId){
        try {
            JSONObject data= new JSONObject();
            data.put("itemId",itemId);
            data.put("itemSetId",itemSetId);
            data.put("userId",userId);
            DebugLog.logEvent(8,"LikeEvent", "用户点击点赞，传递参数："+data.toString());
            trackEvent("like",itemId,userId,data);
        }catch (Exception e){}
    }

    /*
       Paradigm数据上报API之Dislike
    */
    public void trackDislike(String itemId,String itemSetId){
        try {
            JSONObject data= new JSONObject();
            data.put("itemId",itemId);
            data.put("itemSetId",itemSetId);
            data.put("userId",userId);
            DebugLog.logEvent(9,"DislikeEvent", "用户点击踩/不感兴趣，传递参数："+data.toString());
            trackEvent("dislike",itemId,userId,data);
        }catch (Exception e){}
    }

    /*
       Paradigm数据上报API之Sub
    */
    public void trackFollow(String itemId,String artistId,String itemSetId){
        try {
            JSONObject data= new JSONObject();
            data.put("itemId",itemId);
            data.put("publisherId",artistId);
            data.put("itemSetId",itemSetId);
            data.put("userId",userId);
            DebugLog.logEvent(10,"SubEvent", "用户点击关注/订阅");
            trackEvent("follow",artistId,userId,data);
        }catch (Exception e){}
    }

    /*
       请求推荐
    */
    public void requestRecoms(String sceneId, String itemId, String itemTitle, String itemContent,CallbackMethod callbackMethod) {
        this.callback = callbackMethod;
        this.tracker.setUserId(userId);
        final JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("itemID", itemId);
            paramObj.put("itemTitle", itemTitle);
            paramObj.put("itemContent",itemContent);
            paramObj.put("deviceId", DebugLog.getDeviceId(context));
            if(currentUserId!=null)
                paramObj.put("customUserId",currentUserId);
        } catch (JSONException e) {
            DebugLog.log(LOGTAG,e.toString());
        }
        this.tracker.setSceneId(sceneId);
        this.tracker.requestRecommend(paramObj); // 即时请求推荐
    }

    /*
       应用进入前台
    */
    void onAppForeground() {
        try {
            DebugLog.logEvent(1,"AppForeground", "应用进入前台");
            trackEvent("appForeground","item",userId,new JSONObject());
            //进入后台时详情页正在展现，则返回前台时重新上报详情页展现
            if (pendingDetailRestore) {
                final SharedPreferences prefs = this.getPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                String itemId = prefs.getString(SHARED_PREFERENCES_DETAIL_ITEMID_KEY, "");
                String itemSetId = prefs.getString(SHARED_PREFERENCES_DETAIL_ITEM_SETID_KEY, "");
                String sceneId = prefs.getString(SHARED_PREFERENCES_DETAIL_SCENEID_KEY, "");
                trackDetailPageShow(itemId,itemSetId,sceneId,null);
            }
        }catch (Exception e){}
    }

    /*
       应用启动，上报设备及应用的公共属性
    */
    void onAppStarted() {
        try {
            JSONObject mergedJson = new JSONObject(commonParams);
            trackEvent("appStarted","item",userId, mergedJson);
        }catch (Exception e){}
    }
    /*
       应用进入后台
    */
    void onAppBackground() {
        try {
            //进入后台时详情页正在展现，则上报详情页消失
            if (detailPageVisible) {
                //用于区分进入详情页（resume）与返回详情页（appforeground）
                pendingDetailRestore = true;
                final SharedPreferences prefs = this.getPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                String itemId = prefs.getString(SHARED_PREFERENCES_DETAIL_ITEMID_KEY, "");
                String itemSetId = prefs.getString(SHARED_PREFERENCES_DETAIL_ITEM_SETID_KEY, "");
                String sceneId = prefs.getString(SHARED_PREFERENCES_DETAIL_SCENEID_KEY, "");
                trackDetailPageDisappear(itemId,itemSetId,sceneId);
            }else {
                pendingDetailRestore = false;
            }

            DebugLog.logEvent(2,"AppBackground", "应用进入后台");
            trackEvent("appBackground","item",userId,new JSONObject());
        }catch (Exception e){}
    }
    /*
       获取最近一次已知位置
    */
    private void requestLastLocation(Context context) {
        try {
            if (!DebugLog.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                return;
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);

            String bestProvider = null;
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                bestProvider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                bestProvider = LocationManager.GPS_PROVIDER;
            } else {
                return;
            }
            DebugLog.log(LOGTAG, "location provider is " + bestProvider.toString());
            Location location = locationManager.getLastKnownLocation(bestProvider);

            updateLocation(location);
        } catch (Exception e) {
        	// Ignore
        }
    }
    /*
       记录位置信息，随下一个事件上报
    */
    private void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        locationText = "latitude " + location.getLatitude() + ", longtitude " + location.getLongitude();
        hasLocation = true;
    }

    private boolean detailPageVisible;
    private boolean pendingDetailRestore;
    private long maxCacheSize = 25 * 1024 * 1024; // 25M

    private final String emptyText = "";

    long getMaxCacheSize() {
        return maxCacheSize;
    }

    public void setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize * 1024 * 1024;
    }

    int getFlushInterval() {
        return flushInterval;
    }

    public void setFlushInterval(int flushInterval) {
        this.flushInterval = flushInterval;
    }

    int getFlushBulkSize() {
        return flushBulkSize;
    }
    // 设置bulk的大小
    public void setFlushBulkSize(int flushBulkSize) {
        this.flushBulkSize = flushBulkSize;
    }

    public void setFlushNetworkPolicy(int value) {
        // 可自行设置网络环境, 例如只允许在Mobile网络上, 或在WIFI网络下上传数据
        networkPolicy = value;
    }

    public String libVersion() {
        return "1.0.2";
    }
    /*
        将推荐结果交给回调
     */
    void handleRecommendations(ArrayList<ParadigmRecomItem> recommendations) {
        if (this.callback != null) {
            if (recommendations!=null) {
                this.callback.recommendationCompletionHandler(recommendations);
            } else {
                this.callback.recommendationCompletionHandler(null);
            }
        }
    }

    SharedPreferences getPreferences(String name, int mode) {
        return this.context.getSharedPreferences(name, mode);
    }

    //设备及应用的公共属性
    private final Map<String, Object> commonParams;
}
