/*
 * Static helpers for the video list: they register item binders on a MultiTypeAdapter, choosing a
 * binder per item from its style or type, check login, run the share flow, and send like, collect,
 * share, exposure and detail-open events to TrackHelper. Each tracking call is skipped when
 * TrackHelper is not initialized. Item ids are reported with a "video_" prefix, so every event for
 * one video carries the same id.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.AudioCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoBannerBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoHorizonBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoSmallBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoTitleBinder;
import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoUtils {

    public static void registerTitle(@NonNull MultiTypeAdapter adapter) {
        adapter.register(VideoTitle.class, new VideoTitleBinder());
    }


    public static void registerVideoItem(@NonNull MultiTypeAdapter adapter) {
        adapter.register(VideoItem.class, new VideoCardViewBinder());

    }

    /**
     * 校验登录
     */
    public static TMUser toLogin(Context context) {
        // A user counts as logged in only when one is stored and its member id is non-zero.
        // Otherwise a login screen is launched through an action string built from the package
        // name, and if starting it throws, a toast asks the user to log in. Null is returned in
        // both cases, so callers must stop on null.
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser == null || tmUser.getMember_id() == 0) {
            try {
                context.startActivity(new Intent(context.getPackageName() + ".usercenter.login"));
            } catch (Exception e) {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        return tmUser;
    }

    public static void registerPlate(@NonNull MultiTypeAdapter adapter) {
        // The linker returns an index into the binders passed to to(): "banner" maps to 0
        // (VideoBannerBinder), "horizontal" to 1 (VideoHorizonBinder), and any other style falls
        // back to the banner.
        adapter.register(VideoPlateResult.VideoPlate.class)
                .to(new VideoBannerBinder(), new VideoHorizonBinder()
                ).withLinker((pos, videoPlate) -> {
            switch (videoPlate.templateConf.style) {
                case "banner":
                    return 0;
                case "horizontal":
                    return 1;
                default:
                    return 0;
            }

        });
    }

    public static void registerItem(@NonNull MultiTypeAdapter adapter) {
        adapter.register(VideoItem.class)
                .to(new VideoCardViewBinder(),
                        new VideoSmallBinder(),
                        new AudioCardViewBinder()
                ).withLinker((pos, videoItem) -> {
            // Index 0 is VideoCardViewBinder, 1 is VideoSmallBinder and 2 is AudioCardViewBinder.
            // A "list" or "card" item of type 2 gets the audio card; other list or card items and
            // unknown styles get the video card; "small" picks the small binder whatever its type.
            if ("list".equals(videoItem.style) || "card".equals(videoItem.style)) {
                if (videoItem.getType() == 2) {
                    return 2;
                }
                return 0;
            }
            if ("small".equals(videoItem.style)) {
                return 1;
            }
            return 0;

        });
    }

    /**
     * 点赞
     */
    public static void hookPraise(boolean like, VideoItem videoItem) {

        // Only a like is reported; passing false sends nothing.
        if (like && TrackHelper.isInit())
            TrackHelper.getInstance().trackLike("video_" + videoItem.getVideo_id());

    }

    /**
     * 收藏
     */
    public static void hookStar(boolean like, VideoItem videoItem) {

        if (like && TrackHelper.isInit())
            TrackHelper.getInstance().trackCollect("video_" + videoItem.getVideo_id());

    }

    /**
     * 分享
     */
    public static void hookShare(Context ctx, VideoItem videoItem) {

        if (videoItem == null) {
            return;
        }
        // Items with is_login == 1 need a logged-in user. When toLogin returns null, the login
        // screen or toast has already been shown, so sharing just stops.
        if (videoItem.getIs_login() == 1) {
            if (toLogin(ctx) == null) {
                return;
            }
        }

        // Only items with is_reprint == 1 can be shared; any other item gets a toast instead.
        if (videoItem.getIs_reprint() == 1) {
            String share_img = videoItem.getThumbnail();
            TMLinkShare tel = new TMLinkShare();
            tel.setThumb(share_img);
            String summary = videoItem.getVideo_intro();

            // When there is no intro, the description falls back to the title with a leading
            // space.
            if (TextUtils.isEmpty(summary) || "".equals(summary)) {
                summary = " " + videoItem.getVideo_title();
            }

            tel.setDescription(summary);
            tel.setTitle("  " + videoItem.getVideo_title());
            tel.setUrl(videoItem.getShare_url());

            TMShareUtil.getInstance(ctx).shareLink(tel, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only a completed share raises the forward count and reports the share;
                    // errors and cancels are ignored.
                    ToastUtil.showToast("分享成功");
                    //分享之后增加分享量
                    IncVideoUtils.incVideoScan(ctx, videoItem.getVideo_id(), "forward_num");
                    if (TrackHelper.isInit())
                        TrackHelper.getInstance().trackShare("video_" + videoItem.getVideo_id());
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        } else {
            ToastUtil.showToast("此视频不可分享");
        }

    }

    /**
     * 列表曝光上报
     */
    public static void trackShow(String id, int pos, String title) {
        if (TrackHelper.isInit())
            TrackHelper.getInstance().trackShow(id,pos,title);
    }

    /**
     * 点击打开详情上报
     *
     */
    public static void trackShowDetails(String id,String title){
        if (TrackHelper.isInit())
            TrackHelper.getInstance().trackDetailPageShow(id,title);
    }
}
