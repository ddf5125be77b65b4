/*
 * Opens the detail screen for a clicked Information item and records a detail-view track. navigate
 * checks for an external URL first, then branches on data.type and the module names to the H5,
 * photo, video or service screens. The navigate2 helpers start their screen and then call
 * UIUtils.trackShowDetails with an info_ or video_ prefixed id. getNavigateType repeats part of
 * that branching to give LabelHelper a category name and icon.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import java.lang.reflect.Method;

public class NavigateUtils {

    public static void navigate(Context context, Information data) {
        if (data == null) {
            Logger.e("navigate information is null");
            return;
        }

        // A non-empty url wins over every type code. It opens the external web view, records an
        // external-link footprint and returns, so the switch below never runs.
        if (!TextUtils.isEmpty(data.url)) {
            navigate2ExternalH5(context, data.informationTitle, data.intro, data.url, data.thumbnail, "info_" + data.informationId);
            FootprintUtils.addExtUrlFootprint(context, data.informationId, "fcinformation", data.url);
            return;
        }
        // 0:视频/服务/专题 1:H5内链 2:图集 3:banner
        switch (data.type) {
            // In type 0 only the three module names below navigate. Any other moduleName, and any
            // type outside 0 to 3, leaves the click with no effect.
            case 0:
                if ("fcvideo".equals(data.moduleName)) {
                    navigate2Video(context, data.used_id, "video_" + data.informationId, data.intro);
                } else if ("fcfind".equals(data.moduleName)) {//特殊链接服务
                    TMNewsNavigateActivity.navigate2Service(context, data.used_id);
                } else if ("fcinformation_theme".equals(data.moduleName)) {//专题
                    navigate2H5(context, data.informationTitle, data.intro, data.h5url, data.thumbnail, "info_" + data.informationId);
                }
                break;
            case 1:
                navigate2H5(context, data.informationTitle, data.intro, data.h5url, data.thumbnail, "info_" + data.informationId);
                break;
            case 2:
                // The photo screen is opened with information type 1 on every path in this class.
                navigate2Pic(context, data.informationId, 1, "info_" + data.informationId, data.intro);
                break;
            case 3:
                // Banners dispatch on bannerModuleName, bannerUsedType and bannerUsedId rather
                // than moduleName and used_id. Every unmatched banner opens the in-app H5 page at
                // h5url.
                if ("fcvideo".equals(data.bannerModuleName)) {
                    navigate2Video(context, data.bannerUsedId, "video_" + data.informationId, data.intro);
                } else if ("fcfind".equals(data.bannerModuleName)) {//特殊链接服务
                    TMNewsNavigateActivity.navigate2Service(context, data.bannerUsedId);
                } else if ("fcinformation".equals(data.bannerModuleName) && data.bannerUsedType == 2) {
                    navigate2Pic(context, data.bannerUsedId, 1, "info_" + data.informationId, data.intro);
                } else if ("fcinformation".equals(data.bannerModuleName) && data.bannerUsedType == 1) {
                    navigate2H5(context, data.informationTitle, data.intro, data.h5url, data.thumbnail, "info_" + data.informationId);
                } else if ("fcinformation_theme".equals(data.bannerModuleName)) {// 专题
                    navigate2H5(context, data.informationTitle, data.intro, data.h5url, data.thumbnail, "info_" + data.informationId);
                } else {
                    navigate2H5(context, data.informationTitle, data.intro, data.h5url, data.thumbnail, "info_" + data.informationId);
                }
                break;
        }

    }

    /**
     * 获取导航类型
     */
    public static Type getNavigateType(Information data) {
        // Returns null for type 1, for fcfind services and for unmatched module names; LabelHelper
        // then shows no bracketed category.
        Type type = null;
        if (data.type == 0) {
            if ("fcvideo".equals(data.moduleName)) {
                type = new Type("视频", R.mipmap.tm_qing_news_shipin);
            } else if ("fcinformation_theme".equals(data.moduleName)) {//专题
                type = new Type("专题", R.mipmap.tm_qing_news_zhuanti);
            }
        } else if (data.type == 2) {
            type = new Type("图集", R.mipmap.tm_qing_news_tuji);
        } else if (data.type == 3) {
            if ("fcvideo".equals(data.bannerModuleName)) {
                type = new Type("视频", R.mipmap.tm_qing_news_shipin);
            } else if ("fcinformation".equals(data.bannerModuleName) && data.bannerUsedType == 2) {
                type = new Type("图集", R.mipmap.tm_qing_news_tuji);
            } else if ("fcinformation_theme".equals(data.bannerModuleName)) {//专题
                type = new Type("专题", R.mipmap.tm_qing_news_zhuanti);
            }
        }
        return type;
    }

    public static void navigate2H5(Context context, String title, String intro, String webUrl, String thumbnail, String trackId) {
        // An empty intro is replaced by the title, so both the web page and the track get a
        // description.
        if (TextUtils.isEmpty(intro) || "".equals(intro)) {
            intro = title;
        }
        H5Activity.startH5(context, title, webUrl, intro, thumbnail);
        UIUtils.trackShowDetails(trackId, intro);
    }

    public static void navigate2ExternalH5(Context context, String title, String intro, String webUrl, String thumbnail, String trackId) {
        if (TextUtils.isEmpty(intro) || "".equals(intro)) {
            intro = title;
        }
        H5Activity.startExternalH5(context, title, webUrl, intro, thumbnail);
        UIUtils.trackShowDetails(trackId, intro);
    }

    public static void navigate2Pic(Context context, int used_id, int used_type, String trackId, String intro) {
        // The id and type are passed as the information_id and information_type extras, and the
        // activity is started before the track is recorded.
        Intent intent = new Intent(context, TMNewsPhotosActivity.class);
        intent.putExtra("information_id", used_id);
        intent.putExtra("information_type", used_type);
        context.startActivity(intent);
        UIUtils.trackShowDetails(trackId, intro);
    }

    public static void navigate2Video(Context context, int used_id, String trackId, String intro) {
        try {
            // The video screen is reached by reflection on a class name, so there is no
            // compile-time dependency on it. If the class or its startVideoActivity(Context, int)
            // method is absent, or invoke throws, the catch shows a failure toast and no track is
            // recorded.
            String className = "com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil";
            Class<?> aClass = Class.forName(className);
            Method method = aClass.getMethod("startVideoActivity", Context.class, int.class);
            method.invoke(method, context, used_id);
            UIUtils.trackShowDetails(trackId, intro);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "视频跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the category label name and icon resource id; its package-private constructor is
     * called only from getNavigateType.
     */
    public static class Type {
        public int resId;
        public String name;

        Type(String name, int resId) {
            this.resId = resId;
            this.name = name;
        }
    }
}
