/*
 * Registers the feed's item classes with a MultiTypeAdapter and provides small screen and login
 * helpers. Where a class has several binders, its linker returns an index into the binder list
 * passed to to(), so the list order and the returned numbers must change together. Each class must
 * be registered before the adapter is given items of it. initTitleBar uses getStatusBarHeight and
 * dip2px to size a title bar under a translucent status bar, and toLogin either returns the stored
 * user or fires a login intent.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration2;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerBorderViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverCenterTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverLineBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverOneViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ExpressViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsDecoration2Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsDecorationBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsRectBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityBigBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityImgTxtBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityRightBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityTxtBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityVideoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem3Binder;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class CommonUtils {

    /**
     * Binds Information items to one of 13 binders. The index is a base picked by style (0, 3, 6
     * or 9 for the plain, right-image, big-image and card binder triples) plus 0, 1 or 2 for no
     * thumbnail, one thumbnail or several comma-separated ones. The jx_banner style bypasses this
     * and picks index 12, NewsRectBannerBinder.
     */
    public static void registerInformation(@NonNull MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(Information.class)
                .to(
                        new NewsItem0Binder(),
                        new NewsItem1Binder(),
                        new NewsItem3Binder(),
                        new RightNewsItem0Binder(),
                        new RightNewsItem1Binder(),
                        new RightNewsItem3Binder(),
                        new BigNewsItem0Binder(),
                        new BigNewsItem1Binder(),
                        new BigNewsItem3Binder(),
                        new CardNewsItem0Binder(),
                        new CardNewsItem1Binder(),
                        new CardNewsItem3Binder(),
                        new NewsRectBannerBinder()
                ).withLinker((position, information) -> {
            int viewType;
            String style1 = information.style;
            // style takes precedence, and itemStyle is read only when style is null or empty, so
            // an item with both set is laid out by style.
            if (TextUtils.isEmpty(style1))
                style1 = information.itemStyle;

            if ("jx_banner".equals(style1)) {
                return 12;
            }

            //新闻样式
            if ("news_list".equals(style1)) {//左侧文字右侧单图
                viewType = 0;
            } else if ("news_right_img".equals(style1)) {//左侧单图右侧文字
                viewType = 3;
            } else if ("news_big_img".equals(style1)) {//图片大图
                viewType = 6;
            } else if ("news_card".equals(style1)) {//新闻卡片
                viewType = 9;
            } else {
                // Unknown or missing styles fall back to the plain list binders, so an
                // unrecognized server style renders like news_list.
                viewType = 0;
            }
            String picture = null;
            if (!TextUtils.isEmpty(information.thumbnail)) {
                picture = information.thumbnail;
            }
            //图片数量标记
            String[] split = picture == null ? null : picture.split(",");
            if (split == null) {
                viewType += 0;//无图
            } else if (split.length <= 1) {
                viewType += 1;//单图
            } else {
                viewType += 2;//三图或多图
            }

            return viewType;
        });

    }

    /**
     * Binds Plates.Plate to five binders chosen by templateConf.style: 0 BannerViewBinder, 1
     * BannerBorderViewBinder, 2 DiscoverOneViewBinder, 3 DiscoverViewBinder, 4 ExpressViewBinder.
     * A null templateConf or an unknown style falls back to 0.
     */
    public static void registerPlates(@NonNull MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(Plates.Plate.class)
                .to(
                        new BannerViewBinder(),
                        new BannerBorderViewBinder(),
                        new DiscoverOneViewBinder(),
                        new DiscoverViewBinder(),
                        new ExpressViewBinder()
                ).withLinker((position, plate) -> {
            int viewType;
            String style = plate.templateConf == null ? null : plate.templateConf.style;

            // This substring test runs first, so any style containing news_service goes to a
            // discover binder. More than four service entries selects 3. Four or fewer, or a null
            // serviceLists counted as 0, selects 2, so exactly four still uses
            // DiscoverOneViewBinder.
            if (style != null && style.contains("news_service")) {
                int serviceListSize = plate.serviceLists == null ? 0 : plate.serviceLists.size();
                if (serviceListSize > 4) {
                    viewType = 3;
                } else {
                    viewType = 2;
                }
            } else if ("news_express".equals(style)) {
                viewType = 4;
            } else if ("news_banner".equals(style)) {//数据滚动
                viewType = 0;
            } else if ("news_banner2".equals(style)) {//数据不滚动
                viewType = 1;
            } else {
                viewType = 0;
            }
            return viewType;
        });
    }

    public static void registerTitle(@NonNull MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(NewsTitle.class, new NewsTitleBinder());
    }

    public static void registerDecoration(@NonNull MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(NewsDecoration.class, new NewsDecorationBinder());
        multiTypeAdapter.register(NewsDecoration2.class, new NewsDecoration2Binder());
    }

    /**
     * Three binders are registered, but the linker returns 0 for every item, so each DiscoverTitle
     * is drawn by DiscoverTitleBinder. The centered or line binder is only used if the linker
     * returns 1 or 2.
     */
    public static void registerDiscoverTitle(@NonNull MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(DiscoverTitle.class)
                .to(
                        new DiscoverTitleBinder(),
                        new DiscoverCenterTitleBinder(),
                        new DiscoverLineBinder()
                ).withLinker((position, discoverTitle) -> 0);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels. It
     * returns 0 when the resource id is not found or the lookup throws, so callers get no inset
     * instead of an exception.
     */
    public static float getStatusBarHeight(Context context) {
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimension(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0f;
    }

    /**
     * Makes the status bar translucent, then makes titleBar tall enough that its content sits
     * below the status bar. titleBar must already have layout params, because their height is
     * overwritten in place.
     */
    public static void initTitleBar(Activity activity, View titleBar) {
        TMStatusBarUtil.translucentStatusBar(activity, true);
        // Height is the status bar plus 48dp. At density 3.0 with a 72px status bar that is 72 +
        // 144 = 216 px. The float status bar height is truncated before the addition.
        int barHeight = (int) getStatusBarHeight(activity) + dip2px(activity.getApplicationContext(), 48);
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        layoutParams.height = barHeight;
        titleBar.setLayoutParams(layoutParams);
        // A bitmap stored through TMSharedPUtil is used as the background; the server theme color
        // applies only when none is stored.
        Bitmap tmTitleBarColor = TMSharedPUtil.getTMTitleBarColor(activity);
        if (tmTitleBarColor != null) {
            Drawable drawable = new BitmapDrawable(activity.getResources(), tmTitleBarColor);
            titleBar.setBackground(drawable);
        } else {
            titleBar.setBackgroundColor(ServerConfig.getThemeColor(activity));
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before the int cast: 15dp at
     * density 1.5 is 22.5 + 0.5 = 23 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the stored user when one exists with a non-zero member id. Otherwise it starts the
     * login screen through an implicit intent whose action is the package name plus
     * .usercenter.login. It then returns null, so callers can stop the action that needed a login.
     */
    public static TMUser toLogin(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user == null || user.getMember_id() == 0) {
            try {
                String action = context.getPackageName() + ".usercenter.login";
                context.startActivity(new Intent(action));
            } catch (Exception e) {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        return user;
    }

    /**
     * Binds PersonalityBean to five binders chosen by getType(): 0 text, 1 right image, 2 video, 3
     * image-and-text, 4 big. Type 5 gives 2 and type 22 gives 4. Type 32 gives 1 for one cover
     * URL, 3 for several comma-separated ones and 0 for none. Any other type gives 0.
     */
    public static void registerPersonality(@NonNull MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(PersonalityBean.class)
                .to(
                        new PersonalityTxtBinder(),
                        new PersonalityRightBinder(),
                        new PersonalityVideoBinder(),
                        new PersonalityImgTxtBinder(),
                        new PersonalityBigBinder()
                ).withLinker((position, personalityBean) -> {
            int viewType;
            if (personalityBean.getType() == 5) {
                viewType = 2;//视频
            } else if (personalityBean.getType() == 32) {//新闻
                if (!TextUtils.isEmpty(personalityBean.getCover_url())) {
                    String strings = personalityBean.getCover_url();
                    // Example: cover_url "a.jpg,b.jpg" splits into two entries and picks
                    // PersonalityImgTxtBinder at index 3.
                    String[] split = strings.split(",");
                    if (split.length == 1) {//单图
                        viewType = 1;
                    } else {//多图
                        viewType = 3;
                    }

                } else {
                    viewType = 0;
                }

            } else if (personalityBean.getType() == 22) {
                viewType = 4;//超链接
            } else {
                viewType = 0;
            }


            return viewType;
        });
    }
}
