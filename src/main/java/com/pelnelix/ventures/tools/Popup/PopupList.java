package com.pelnelix.ventures.tools.Popup;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.pelnelix.ventures.config.TMServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 弹窗广告列表：首次取用时（在调用线程上同步）从服务端读取，服务端地址变了再重读；
 * getCurrentTime 为服务端时间（秒）加上读取后经过的秒数，未读到时用本机时间
 */
public class PopupList {
    private static final String POPUP_LIST = "/api/Popup/getPopupList?client_type=Android";
    private static final PopupList instance = new PopupList();

    private List<PopupBean> list = new ArrayList<>();
    private String loadedFrom;
    private long serverTime;
    private long loadedAt;

    public static PopupList getInstance() {
        return instance;
    }

    public synchronized List<PopupBean> getList() {
        if (!Objects.equals(TMServerConfig.BASE_URL, loadedFrom))
            load();
        return list;
    }

    public synchronized long getCurrentTime() {
        if (loadedFrom == null)
            return System.currentTimeMillis() / 1000;
        return serverTime + (SystemClock.elapsedRealtime() - loadedAt) / 1000;
    }

    private void load() {
        Request request = new Request.Builder().url(TMServerConfig.BASE_URL + POPUP_LIST).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            PopupResult result = new Gson().fromJson(response.body().string(), PopupResult.class);
            if (result != null && result.code == 200 && result.data != null && result.data.list != null) {
                list = result.data.list;
                serverTime = result.data.current_time;
                loadedAt = SystemClock.elapsedRealtime();
                loadedFrom = TMServerConfig.BASE_URL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class PopupResult {
        int code;
        PopupData data;
    }

    private static class PopupData {
        long current_time;
        List<PopupBean> list;
    }

    public static class PopupBean {
        private String id;
        private int position;
        private int type;
        private String target;
        private String image_url;
        private long start_time;
        private long end_time;
        private int show_type;
        private int show_number;

        public String getId() {
            return id;
        }

        public int getPosition() {
            return position;
        }

        public int getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getImage_url() {
            return image_url;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getShow_type() {
            return show_type;
        }

        public int getShow_number() {
            return show_number;
        }
    }

    public static class PopupSaveBean {
        private int number;
        private String lastTime;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }
    }
}
