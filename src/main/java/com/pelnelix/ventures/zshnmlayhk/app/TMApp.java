/*
 * Sets up the application: onPreCreate turns on debug logging and loads a bundled JSON config.
 * That config is saved, its domain becomes the global server base URL, and its typeface value can
 * replace the default font. onCreate starts Baidu statistics auto-tracing and asynchronously
 * initialises the Alibaba Baichuan trade SDK. onAfterCreate defers the parent's work by three
 * seconds.
 */
package com.pelnelix.ventures.zshnmlayhk.app;

import android.os.Handler;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMBaseConfig;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.app.TMShareApp;

import java.io.IOException;
import java.io.InputStream;

public class TMApp extends TMShareApp {
    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        TMLog.setDebug(true);
        initBaseConfig();
    }

    @Override
    protected void onAfterCreate() {
        //延迟3秒后再调用父类方法
        Handler handle = new Handler();
        // A no-argument Handler posts to the looper of the thread that created it, so the parent's
        // onAfterCreate runs there 3000 ms later instead of immediately.
        handle.postDelayed(() -> TMApp.super.onAfterCreate(), 3000);
    }

    /**
     * 读取资产文件夹下的基础配置文件
     */
    private void initBaseConfig() {
        try {
            // The whole asset is read into one buffer sized by available(), decoded as UTF-8, then
            // parsed with Gson.
            InputStream is = getAssets().open("TMBaseConfig.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "utf-8");
            // The raw JSON string is what gets saved; only the domain and typeface fields of the
            // parsed object are used here.
            TMBaseConfig config = new Gson().fromJson(json, TMBaseConfig.class);

            //保存配置文件
            TMSharedPUtil.saveTMBaseConfig(this, json);
            //使用配置文件中的域名信息
            TMServerConfig.BASE_URL = config.getDomain();
            //字体配置
            if ("2".equals(config.getTypeface())) {
                // Only a typeface value of exactly "2" swaps in the serif font; any other value,
                // or null, keeps the default.
                FontsUtils.setDefaultFont(this, "SERIF", "Songti.ttc");
            }
        } catch (IOException e) {
            // On an IOException the error is only printed, so BASE_URL and the saved config keep
            // whatever values they already had.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //百度统计
        StatService.autoTrace(this);

        //阿里百川App的初始化
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }
}
