/*
 * Sets up app-wide services at startup and supplies current-user and site values to the rest of
 * the app. init obtains the Application by reflection and hands its context to SPUtil. It then
 * configures the Fresco image pipeline and the default SmartRefreshLayout header and footer, sets
 * the default locale, starts Stetho and creates the external storage folders. The user getters
 * read TMSharedPUtil on every call and substitute fixed values when a stored value is missing,
 * some only while DEBUG is on.
 */
package com.pelbelio.news.mobile.base.kit;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.stetho.Stetho;
import com.pelbelio.news.mobile.base.db.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * <h1>App启动的时候，进行的一些配置</h1>
 *
 * <p>提前初始化一些配置，供后期App使用</p>
 *
 */

public class BaseKit {

    /**
     * Filled lazily by getApplication and used by every method here that needs a context.
     */
    private static Application application;
    /**
     * Off by default; while on, getUser_id, getUsername and getAvatar replace missing stored
     * values with test values.
     */
    private static boolean DEBUG = false;

    public static Application getApplication() {

        if (application == null) {
            try {
                // Reads the current Application by reflection through
                // ActivityThread.currentApplication.
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, (Object[]) null);
            } catch (Exception e) {
                //特殊机型兼容
                try {
                    // Fallback lookup used when the first reflective call fails. If this also
                    // fails, application stays null and the lookup is tried again on the next
                    // call.
                    application = (Application) Class.forName("android.app.AppGlobals")
                            .getMethod("getInitialApplication").invoke(null, (Object[]) null);
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return application;
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void setDEBUG(boolean DEBUG) {
        BaseKit.DEBUG = DEBUG;
    }

    public static void init() {
        // SPUtil needs the application context before any of its static methods can be used, so it
        // is set up first.
        SPUtil.init(BaseKit.getApplication().getApplicationContext());
        initFresco();
        initRefreshLayout();
        //时间国际化,这里时间显示统一为简体中文
        Locale.setDefault(Locale.CHINESE);

        Stetho.initializeWithDefaults(getApplication());
        createDir();
    }

    static String username = "test";
    static String avatar = "http://images.example/uploads/avatar.jpg";
    static int user_id = 1;
    static String channel_id = "1";

    public static int getUser_id() {
        // In DEBUG mode a non-positive stored id, for example 0, becomes 1; otherwise the stored
        // id is returned unchanged.
        int user_id = TMSharedPUtil.getTMUser(getApplication().getApplicationContext()).getMember_id();
        if (DEBUG && user_id < 1) user_id = 1;
        return user_id;
    }

    public static String getUsername() {
        String username = TMSharedPUtil.getTMUser(getApplication().getApplicationContext()).getMember_name();
        // Outside DEBUG an empty name is returned unchanged.
        if (DEBUG && TextUtils.isEmpty(username)) username = "test";
        return username;
    }

    public static String getAvatar() {
        String avatar = TMSharedPUtil.getTMUser(getApplication().getApplicationContext()).getHead_pic();
        if (DEBUG && TextUtils.isEmpty(avatar)) avatar = "test";
        return avatar;
    }


    public static String getChannel_id( ) {
        String siteCode = null;
        try {
             // Any exception from reading the stored config is printed and treated as no site
             // code.
             siteCode = TMSharedPUtil.getTMBaseConfig(getApplication()).getSiteCode();
        }catch (Exception e){
            e.printStackTrace();
        }
        // A missing or empty site code falls back to a fixed default in every mode.
        if (TextUtils.isEmpty(siteCode))  siteCode ="00000000000000000000000000000000";
        return siteCode;
    }

    public static String getMobile (){
        String mobile = null;
        try {
            mobile = TMSharedPUtil.getTMUser(getApplication()).getMobile();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Unlike the DEBUG-only fallbacks above, this fallback applies in every mode and also
        // covers read failures.
        if (TextUtils.isEmpty(mobile))  mobile = "13800000000";
        return mobile;
    }
    public static String getNickName (){
        String nickName = null;
        try {
            nickName = TMSharedPUtil.getTMUser(getApplication()).getMember_name();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Empty or unreadable names fall back to this fixed label in every mode.
        if (TextUtils.isEmpty(nickName))  nickName = "记者";
        return nickName;
    }
    /**
     * 初始化Fresco
     */
    private static void initFresco() {
        final Application application = getApplication();

        // initialize logging

        FLog.setMinimumLoggingLevel(FLog.ERROR);

        // Disk cache of 50 * 1024 * 1024 = 52,428,800 bytes, kept under the app's internal cache
        // directory.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(application)
                .setMaxCacheSize(50 * 1024 * 1024)
                .setBaseDirectoryPathSupplier(new Supplier<File>() {
                    @Override
                    public File get() {
                        return application.getCacheDir();
                    }
                }).build();
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());
        // Downsampling shrinks decoded images toward their target size. RGB_565 stores 2 bytes per
        // pixel instead of 4, so a 1000 x 1000 bitmap takes about 2,000,000 bytes rather than
        // 4,000,000.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setRequestListeners(listeners)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();

        Fresco.initialize(application, config);

    }

    /**
     * 初始化refresh图层刷新控件
     */
    private static void initRefreshLayout() {

        //设置Header样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                TMSharedPUtil.getTMThemeColor(getApplication());
                // Each header creation makes the refresh layout's background transparent and
                // returns a classic header.
                layout.getLayout().setBackgroundResource(android.R.color.transparent);
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setEnableLastTime(false); //是否启用最后更新的时间
                return classicsHeader;
            }
        });

        //设置footer样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Footers use the classic style with a drawable size of 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    //存放图图片缓存的位置
    public static String rootDir = Environment.getExternalStorageDirectory()
            .toString() + File.separator+"pelbelio_news";
    /**
     * rootDir is the external storage root followed by the separator and pelbelio_news, computed
     * once when the class loads; photos goes beneath it.
     */
    public static String imgCacheDir = rootDir +"/photos";

    public static String getImgCacheDir() {
        return imgCacheDir;
    }

    /**
     * mkdir creates only one level, so the root folder must exist before the photos folder. The
     * return values are ignored, so a failed creation passes silently.
     */
    public static void createDir(){
        File rootFile = new File(rootDir);
        if(!rootFile.exists()){
            rootFile.mkdir();
        }
        File imgFile = new File(imgCacheDir);
        if(!imgFile.exists()){
            imgFile.mkdir();
        }
    }

}
