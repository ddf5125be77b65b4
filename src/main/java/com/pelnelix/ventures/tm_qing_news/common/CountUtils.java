/*
 * Sends one app statistics record. The app name, package name, configured channel value, fixed
 * type label and today's date are each encrypted to a hex string with the same key through
 * AESUtils. They are then posted through the Api service's tongji call. The call is
 * fire-and-forget on the IO scheduler: success is only logged and failure only prints the stack
 * trace.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.util.Log;

import com.pelnelix.ventures.tm_qing_news.common.aes.AESUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CountUtils {


    /**
     * APP统计
     **/
    public static void upload(Context mContext) {
        String AppName = AppInfoUtils.getAppName(mContext);
        String PackageName = mContext.getPackageName();
        String p_channels = ServerConfig.VERSION_URL;
        // The date has day precision in yyyy-MM-dd form, so every call on the same day sends the
        // same last_time value.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        Date date = new Date(System.currentTimeMillis());
        String p_last_time = formatter.format(date);
        //我们自己请求的参数
        String p_type = "资讯";

        //各参数加密为十六进制字符串
        String appName = AESUtils.encrypt2HexStr("PLACEHOLDER_KEY1", AppName);
        String packageName = AESUtils.encrypt2HexStr("PLACEHOLDER_KEY1", PackageName);
        String p_channel = AESUtils.encrypt2HexStr("PLACEHOLDER_KEY1", p_channels);
        String type = AESUtils.encrypt2HexStr("PLACEHOLDER_KEY1", p_type);
        String last_time = AESUtils.encrypt2HexStr("PLACEHOLDER_KEY1", p_last_time);

        Api.getInstance().service.tongji(
                "http://stats.example:8085/system/Login/Loginn", appName, packageName, p_channel, type, last_time
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseBody -> {
                    Log.d("TAG", "请求成功");

                }, Throwable::printStackTrace);
    }
}
