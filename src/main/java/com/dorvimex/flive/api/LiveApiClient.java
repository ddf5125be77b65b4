/*
 * Builds one shared Retrofit service on an OkHttp client with a disk cache, and turns each
 * live-streaming operation into a call on that service. Each public method puts its arguments, the
 * device id and, for most calls, session fields from the stored UserInfo into a map or JSON
 * object, serializes it with fastjson and passes it with a signed path to the matching ApiService
 * method, returning its Observable. getInstance must run before anything else, because building
 * the cache path needs the context it stores. setUserInfo must run before any call that reads
 * session or login fields.
 */
package com.dorvimex.flive.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.config.ApiSigner;
import com.dorvimex.flive.fastjson.FastJsonConverterFactory;
import com.dorvimex.flive.filter.DeviceUtils;
import com.dorvimex.flive.filter.NetworkUtils;
import com.dorvimex.flive.manager.FLApiManager;
import com.dorvimex.flive.model.ChannelDetail;
import com.dorvimex.flive.model.ChannelInfo;
import com.dorvimex.flive.model.LivingPeopleItem;
import com.dorvimex.flive.model.PrepareLive;
import com.dorvimex.flive.model.ResponseList;
import com.dorvimex.flive.model.Room;
import com.dorvimex.flive.model.RoomDetail;
import com.dorvimex.flive.model.RoomId;
import com.dorvimex.flive.model.StartLive;
import com.dorvimex.flive.model.TemplateItem;
import com.dorvimex.flive.model.UserInfo;
import com.dorvimex.flive.model.UserLogin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

/**
 * Every request path is "interface/api?" followed by ApiSigner.sign(time, name), where time is
 * whole seconds since the epoch and name is a per-operation string. The parameters themselves go
 * in the body as a JSON string.
 */
public class LiveApiClient {

    /**
     * Set once, when the singleton is first built; all public methods call through it.
     */
    private static ApiService apiService;
    /**
     * Built before apiService is created, because createApiService passes it to Retrofit.
     */
    private static OkHttpClient httpClient;
    /**
     * Application context, not an Activity, so the static field outlives no screen; getCachePath
     * and the network checks in the interceptor read it.
     */
    private static Context appContext;
    /**
     * Holds a boot-relative time string only until getInstance replaces it with the DeviceUtils
     * value on each call.
     */
    private static String deviceId = "" + SystemClock.elapsedRealtime();
    /**
     * Stays null until setUserInfo is called; getBaseParams, getSessionParams, getSessionJson and
     * the login_name or user_name lookups then throw NullPointerException.
     */
    private static UserInfo userInfo;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private LiveApiClient() {
        init();
    }

    /**
     * The holder class loads on first access to INSTANCE, so the client and service are built
     * lazily and once, with class-loading giving thread safety.
     */
    private static class SingletonHolder {
        private static final LiveApiClient INSTANCE = new LiveApiClient();
    }

    /**
     * appContext is assigned before SingletonHolder.INSTANCE is touched; reversing these lines
     * would make the first construction call getCachePath with a null context. Later calls still
     * overwrite appContext and deviceId, but the client is never rebuilt.
     */
    public static LiveApiClient getInstance(Context context) {
        appContext = context.getApplicationContext();
        deviceId = DeviceUtils.getDeviceId(appContext);
        return SingletonHolder.INSTANCE;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    private void init() {
        initHttpClient();
        apiService = createApiService();
    }

    /**
     * Resolves to a "data/NetCache" folder under the app's cache directory, which the OkHttp Cache
     * uses.
     */
    private static String getCachePath() {
        return appContext.getCacheDir().getAbsolutePath() + File.separator + "data/NetCache";
    }

    private static void initHttpClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        File httpCacheDirectory = new File(getCachePath());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        int cacheSize = 50 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);
        // The same interceptor object is added both as a network interceptor and as an application
        // interceptor, so its request and response rewrites run at both levels.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // With no network, FORCE_CACHE makes OkHttp answer only from the cache; on a cache
                // miss OkHttp returns a 504 response instead of going to the network.
                if (!NetworkUtils.isNetworkAvailable(appContext)) {
                    //由于没有网络，所以获取拦截数据只走缓存
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                Response response = chain.proceed(request);

                // Connectivity is checked again after the response arrives, so the two checks can
                // disagree if the network changes during the call.
                if (NetworkUtils.isNetworkAvailable(appContext)) {
                    // A max-age of 0 marks a stored response as stale at once, so while online a
                    // cached copy is not served without going to the server.
                    int maxAge = 0;
                    //有网络时， 设置缓存，,超时时间为0
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma") //清除头信息
                            .build();
                } else {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds, so offline a cached response up to 28
                    // days stale may be used.
                    int maxStale = 60 * 60 * 24 * 28;
                    //无网络时，设置超时为4周
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
        //设置缓存
        clientBuilder.addNetworkInterceptor(interceptor);
        // Registered as an application interceptor too, so the FORCE_CACHE rewrite takes effect
        // before OkHttp's cache lookup.
        clientBuilder.addInterceptor(interceptor);
        clientBuilder.cache(cache);
        // Connect, read and write each time out after 10 seconds.
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        //失败重连
        clientBuilder.retryOnConnectionFailure(true);

        httpClient = clientBuilder.build();
    }

    /**
     * Uses the RxJava call adapter, so each ApiService method returns an Observable, and the
     * fastjson converter for bodies and replies.
     */
    private static ApiService createApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://live-api.example/")
                .client(httpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();

        return retrofit.create(ApiService.class);
    }

    /**
     * 获取公共参数
     */
    private Map<String, String> getBaseParams() {
        // Base set: group_code, device_id and session_id. Callers add their own keys to the
        // returned map, which is a fresh map each time.
        Map<String, String> map = new HashMap<>();
        map.put("group_code", userInfo.getGroup_code());
        map.put("device_id", deviceId);
        map.put("session_id", userInfo.getSession_id());

        return map;
    }

    /**
     * 获取公共参数
     */
    private Map<String, String> getSessionParams() {
        // Like getBaseParams but without group_code; used by room-detail, room-edit, channel and
        // delete calls.
        Map<String, String> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("session_id", userInfo.getSession_id());

        return map;
    }

    /**
     * 获取公共参数
     */
    private JSONObject getSessionJson() {
        // Same session fields as getSessionParams, but as a JSONObject so a caller can nest
        // objects in it, as editChannel does.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("session_id", userInfo.getSession_id());
        jsonObject.put("device_id", deviceId);

        return jsonObject;
    }

    /**
     * 获取个人模板列表
     */
    public Observable<BaseMain<ResponseList<List<TemplateItem>>>> getPrivateTemplateList() {
        // The timestamp is taken when this method runs and goes only into the signature, not into
        // the body.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();

        // Shares postTemplateList with getTemplateList; the two differ by signature name and by
        // the paging keys.
        String sign = ApiSigner.sign(time, "getPrivateTemplateList");
        String json = JSON.toJSONString(map);
        return apiService.postTemplateList("interface/api?" + sign, json);
    }

    /**
     * 获取模板列表
     */
    public Observable<BaseMain<ResponseList<List<TemplateItem>>>> getTemplateList(int page, int pageSize) {
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        // page and page_size go as strings, for example page 2 and pageSize 20 become "2" and
        // "20".
        map.put("page", page + "");
        map.put("page_size", pageSize + "");

        String sign = ApiSigner.sign(time, "getTemplateList");
        String json = JSON.toJSONString(map);
        return apiService.postTemplateList("interface/api?" + sign, json);
    }

    /**
     * 首页列表数据
     */
    public Observable<BaseMain<ResponseList<List<Room>>>> getHomePageRooms(int page, int pageSize, String keywords) {

        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        map.put("login_name", userInfo.getLogin_name());
        map.put("page", page + "");
        map.put("page_size", pageSize + "");
        // TextUtils.isEmpty covers both null and "", so either leaves "keywords" out of the body
        // entirely.
        if(!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }

        // Uses postRoomList like getMyLiveRoomList; only the signature name "homePage" tells the
        // two apart.
        String sign = ApiSigner.sign(time, "homePage");
        String json = JSON.toJSONString(map);
        return apiService.postRoomList("interface/api?" + sign, json);
    }

    /**
     * 房间属性编辑
     */
    public Observable<BaseMain<String>> setRoomInfo(FLApiManager.FLEditLiveRoom editLiveRoom, String roomId, String val) {

        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getSessionParams();
        map.put("room_id", roomId);
        map.put("val", val);

        // Only LIVE_ROOM_NAME and LIVE_ROOM_USE_SWITCH set "key"; any other value, or null, sends
        // room_id and val with no key. The == comparison does not throw on null.
        if(editLiveRoom == FLApiManager.FLEditLiveRoom.LIVE_ROOM_NAME) {
            map.put("key", "room_name");
        } else if (editLiveRoom == FLApiManager.FLEditLiveRoom.LIVE_ROOM_USE_SWITCH) {
            map.put("key", "is_switch");
        }

        String sign = ApiSigner.sign(time, "setRoomInfo");
        String json = JSON.toJSONString(map);
        return apiService.setRoomInfo("interface/api?" + sign, json);
    }

    /**
     * 创建直播间
     */
    public Observable<BaseMain<RoomId>> createLiveRoom(String room_name) {

        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        map.put("login_name", userInfo.getLogin_name());
        map.put("user_name", userInfo.getUser_name());
        map.put("room_name", room_name);

        String sign = ApiSigner.sign(time, "createLiveRoom");
        String json = JSON.toJSONString(map);
        return apiService.createLiveRoom("interface/api?" + sign, json);
    }

    /**
     * 获取验证码
     */
    public Observable<BaseMain<String>> getMobileVerifyCode(String mobile, int vcodeType) {

        // Sent before login, so it needs no UserInfo; only the mobile number, device id and verify
        // type as a string.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = new HashMap<>();
        map.put("mobile_number", mobile);
        map.put("device_id", deviceId);
        map.put("verify_type", vcodeType + "");

        String sign = ApiSigner.sign(time, "getMobileVerify");
        String json = JSON.toJSONString(map);
        return apiService.getMobileVerify("interface/api?" + sign, json);
    }

    /**
     * 频道编辑
     */
    public Observable<BaseMain<RoomId>> editChannel(String cid, FLApiManager.DEVICE_TYPE deviceType, String channelNo, LivingPeopleItem livingPeopleItem) {

        // Built as a JSONObject rather than a flat map because device_user is a nested object.
        long time = System.currentTimeMillis() / 1000;

        JSONObject jsonObject = getSessionJson();
        jsonObject.put("cid", cid);
        jsonObject.put("channel_no", channelNo);

        //移动端
        if(deviceType == FLApiManager.DEVICE_TYPE.PHONE) {
            jsonObject.put("device_type", "1");
        }

        // With a person, device_user carries their login_name and user_name; with null,
        // device_user is left out and device_note is sent as an empty string.
        if(livingPeopleItem != null) {
            JSONObject jsonObjectUser = new JSONObject();
            jsonObjectUser.put("login_name", livingPeopleItem.getLogin_name());
            jsonObjectUser.put("user_name", livingPeopleItem.getUser_name());

            jsonObject.put("device_user", jsonObjectUser);
        } else {
            jsonObject.put("device_note", "");
        }

        String sign = ApiSigner.sign(time, "editChannel");
        String json = JSON.toJSONString(jsonObject);
        return apiService.editChannel("interface/api?" + sign, json);
    }

    /**
     * 用户登陆
     */
    public Observable<BaseMain<UserLogin>> userLogin(String login_name, String password) {
        // Works without UserInfo; session_id is sent as an empty string because no session exists
        // yet.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("session_id", "");
        map.put("login_name", login_name);
        map.put("password", password);

        String sign = ApiSigner.sign(time, "userLogin");
        String json = JSON.toJSONString(map);
        return apiService.userLogin("interface/api?" + sign, json);
    }

    /**
     * 第三方登陆
     */
    public Observable<BaseMain<UserLogin>> loginOtherItem(String open_type, String open_source, String group_key, String user_key) {
        // Third-party login, also independent of UserInfo: the four open or account fields plus
        // device_id.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = new HashMap<>();
        map.put("open_type", open_type);
        map.put("open_source", open_source);
        map.put("group_key", group_key);
        map.put("user_key", user_key);
        map.put("device_id", deviceId);

        String sign = ApiSigner.sign(time, "loginOtherItem");
        String json = JSON.toJSONString(map);
        return apiService.loginOtherItem("interface/api?" + sign, json);
    }

    /**
     * 第三方注册
     */
    public Observable<BaseMain<String>> registerOtherAccount(String group_key, String user_key, String mobile
            , String vcode, String open_type, String open_source, String account_type, String register_source, String password) {
        // Reads no UserInfo, so it can run before any session exists; all nine arguments plus
        // device_id go into the body unchanged.
        long time = System.currentTimeMillis() / 1000;

        HashMap<String, String> map = new HashMap<>();
        map.put("group_key", group_key);
        map.put("user_key", user_key);
        map.put("mobile", mobile);
        map.put("vcode", vcode);
        map.put("open_type", open_type);
        map.put("account_type", account_type);
        map.put("open_source", open_source);
        map.put("register_source", register_source);
        map.put("password", password);
        map.put("device_id", deviceId);

        String sign = ApiSigner.sign(time, "registerOtherAccount");
        String json = JSON.toJSONString(map);
        return apiService.registerOtherAccount("interface/api?" + sign, json);
    }

    /**
     * 我的直播间列表
     */
    public Observable<BaseMain<ResponseList<List<Room>>>> getMyLiveRoomList(int page, int pageSize, String keywords) {

        // Same body shape and service call as getHomePageRooms, but signed as "myLiveRoomList".
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        map.put("login_name", userInfo.getLogin_name());
        map.put("page", page + "");
        map.put("page_size", pageSize + "");
        if(!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }

        String sign = ApiSigner.sign(time, "myLiveRoomList");
        String json = JSON.toJSONString(map);
        return apiService.postRoomList("interface/api?" + sign, json);
    }

    /**
     * 直播间详情
     */
    public Observable<BaseMain<RoomDetail>> getLiveRoomDetail(String room_id) {

        // Needs only the session fields and room_id, so group_code is not sent.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getSessionParams();
        map.put("room_id", room_id);

        String sign = ApiSigner.sign(time, "liveRoomDetail");
        String json = JSON.toJSONString(map);
        return apiService.liveRoomDetail("interface/api?" + sign, json);
    }

    /**
     * 创建直播任务
     */
    public Observable<BaseMain<StartLive>> createTask(String room_id, String channel_id) {

        // Base params plus room, channel and login name; stopTask and checkTask send the same keys
        // under their own signature names.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        map.put("room_id", room_id);
        map.put("channel_id", channel_id);
        map.put("login_name", userInfo.getLogin_name());

        String sign = ApiSigner.sign(time, "createTask");
        String json = JSON.toJSONString(map);
        return apiService.createTask("interface/api?" + sign, json);
    }

    /**
     * 删除直播间
     */
    public Observable<BaseMain<RoomId>> deleteLiveRoom(String roomId) {

        // Signed as "liveRoomDel" and answered with a RoomId.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getSessionParams();
        map.put("room_id", roomId);

        String sign = ApiSigner.sign(time, "liveRoomDel");
        String json = JSON.toJSONString(map);
        return apiService.deleteLiveRoom("interface/api?" + sign, json);
    }

    /**
     * 销毁直播任务
     */
    public Observable<BaseMain<StartLive>> stopTask(String room_id, String channel_id) {

        // Same key set as createTask, so a task can be started and stopped with the same room_id
        // and channel_id.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        map.put("channel_id", channel_id);
        map.put("room_id", room_id);
        map.put("login_name", userInfo.getLogin_name());

        String sign = ApiSigner.sign(time, "stopTask");
        String json = JSON.toJSONString(map);
        return apiService.stopTask("interface/api?" + sign, json);
    }

    /**
     * 直播间添加频道
     */
    public Observable<BaseMain<ChannelInfo>> quicklyAddChannel(String roomId) {

        // Needs only the session fields and room_id.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getSessionParams();
        map.put("room_id", roomId);

        String sign = ApiSigner.sign(time, "quicklyAddChannel");
        String json = JSON.toJSONString(map);
        return apiService.quicklyAddChannel("interface/api?" + sign, json);
    }

    /**
     * 检测直播任务
     */
    public Observable<BaseMain<String>> checkTask(String room_id, String channel_id) {

        // Same keys as createTask and stopTask, with a plain String reply.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        map.put("login_name", userInfo.getLogin_name());
        map.put("channel_id", channel_id);
        map.put("room_id", room_id);

        String sign = ApiSigner.sign(time, "checkTask");
        String json = JSON.toJSONString(map);
        return apiService.checkTask("interface/api?" + sign, json);
    }

    /**
     * 频道详情
     */
    public Observable<BaseMain<ChannelDetail>> getChannelDetail(String cid) {

        // Channel calls identify the channel by cid and send no group_code.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getSessionParams();
        map.put("cid", cid);

        String sign = ApiSigner.sign(time, "channelDetail");
        String json = JSON.toJSONString(map);
        return apiService.channelDetail("interface/api?" + sign, json);
    }

    /**
     * 删除频道
     */
    public Observable<BaseMain<RoomId>> deleteChannel(String cid) {

        // Same body as getChannelDetail, signed as "deleteChannel".
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getSessionParams();
        map.put("cid", cid);

        String sign = ApiSigner.sign(time, "deleteChannel");
        String json = JSON.toJSONString(map);
        return apiService.deleteChannel("interface/api?" + sign, json);
    }

    /**
     * 频道编辑--房间人列表
     */
    public Observable<BaseMain<ResponseList<List<LivingPeopleItem>>>> getUserListByChannel(String roomId) {
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        map.put("room_id", roomId);
        map.put("page", "1");
        // page 1 with page_size "2147483647", which is Integer.MAX_VALUE, asks for the whole list
        // in one page.
        map.put("page_size", "2147483647");

        String sign = ApiSigner.sign(time, "getUserListByChannelEdit");
        String json = JSON.toJSONString(map);
        return apiService.getUserListByChannelEdit("interface/api?" + sign, json);
    }

    /**
     * 准备直播间信息
     */
    public Observable<BaseMain<PrepareLive>> prepareTask(String roomId) {
        // Base params plus room_id and login_name, answered with a PrepareLive.
        long time = System.currentTimeMillis() / 1000;

        Map<String, String> map = getBaseParams();
        map.put("room_id", roomId);
        map.put("login_name", userInfo.getLogin_name());

        String sign = ApiSigner.sign(time, "prepareTask");
        String json = JSON.toJSONString(map);
        return apiService.prepareTask("interface/api?" + sign, json);
    }

}
