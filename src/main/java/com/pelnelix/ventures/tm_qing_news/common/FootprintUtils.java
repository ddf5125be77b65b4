/*
 * Records browsing footprints for the stored user through the Api service's addFootprint call.
 * addExtUrlFootprint sends a Star that holds only the external URL. addPicFootprint and
 * addNewsFootprint share a private method that serializes the caller's Star and maps the category
 * to a module name. Each request runs on the IO scheduler and logs the server message on the main
 * thread; failures only print a stack trace.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.util.Log;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FootprintUtils {
    //添加外链足迹
    public static void addExtUrlFootprint(Context context, int id, String moduleType, String url) {
        // Nothing is sent unless a stored user with a non-zero member id exists. Title and
        // thumbnail are sent as null, and the last argument is fixed at 1.
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user == null)
            return;
        if (user.getMember_id() == 0) {
            return;
        }
        // The ext payload is a Star with only h5url and extUrl = 1 set, serialized to JSON.
        Star bean = new Star();

        bean.h5url = url;
        bean.extUrl = 1;

        String ext = JsonUtils.toJson(bean);

        Api.getInstance().service.addFootprint(
                id,
                user.getMember_id(),
                null,
                null,
                null,
                moduleType,
                1,
                ext,
                1
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Log.e("FootprintUtils", "msg : " + result.message);
                }, Throwable::printStackTrace);
    }

    //添加图片类型足迹
    public static void addPicFootprint(Star ext, int type, Context context, int id, String title, String thumbnail) {
        // Passes category 1, which addFootprint sends as footprint type 2.
        addFootprint(ext, 1, type, context, id, title, thumbnail);
    }

    //添加新闻类型足迹
    public static void addNewsFootprint(Star ext, int type, Context context, int id, String title, String thumbnail) {
        // Passes category 2, which addFootprint sends as footprint type 1.
        addFootprint(ext, 2, type, context, id, title, thumbnail);
    }

    private static void addFootprint(Star ext, int footprintType, int type, Context context, int id, String title, String thumbnail) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        // Only a missing user stops the request here; unlike addExtUrlFootprint, a member id of 0
        // is still sent.
        if (user == null) {
            return;
        }
        String moduleName = null;
        // type 1 maps to fcinformation; every other value maps to themeinformation.
        if (type == 1) {
            moduleName = "fcinformation";
        } else {
            moduleName = "themeinformation";
        }
        String dataJson = JsonUtils.toJson(ext);
        // Inverts the category code before sending: 1 becomes 2 and any other value becomes 1.
        if (footprintType == 1) {
            footprintType = 2;
        } else {
            footprintType = 1;
        }

        Api.getInstance().service.addFootprint(
                id,
                user.getMember_id(),
                title,
                thumbnail,
                null,
                moduleName,
                1,
                dataJson,
                footprintType
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Log.e("FootprintUtils", "msg : " + result.message);
                }, Throwable::printStackTrace);
    }
}
