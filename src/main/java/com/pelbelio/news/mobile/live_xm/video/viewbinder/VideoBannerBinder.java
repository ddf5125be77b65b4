/*
 * Shows a VideoPlate as an auto-scrolling image carousel of its items' images and titles, and
 * reports an exposure for every item when bound. The holder builds the Banner once, sizes its
 * container from its measured width, and keeps the bound plate, so a tap on slide n opens item n
 * of plate.videoItemList in VideoPlayActivity. The image and title lists are filled in the same
 * order as the plate's items, which keeps slide positions and list indexes aligned.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class VideoBannerBinder extends ItemViewBinder<VideoPlateResult.VideoPlate, VideoBannerBinder.BannerViewHolder> {

    @NonNull
    @Override
    protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull VideoPlateResult.VideoPlate videoPlate) {
        holder.plate = videoPlate;
        // The holder's lists are cleared first because holders are recycled; without this, a
        // rebind would append the new plate's slides after the old ones.
        holder.imageList.clear();
        holder.titleList.clear();
        for (int i = 0; i < videoPlate.videoItemList.size(); i++) {
            holder.imageList.add(videoPlate.videoItemList.get(i).getVideo_img());
            holder.titleList.add(videoPlate.videoItemList.get(i).getVideo_title());
            // Exposure is reported with the item's index inside the plate as its position, not the
            // adapter position.
            VideoUtils.trackShow("video_" + videoPlate.videoItemList.get(i).getVideo_id(), i, videoPlate.videoItemList.get(i).getVideo_intro());
        }
        holder.mBanner.setImages(holder.imageList);
        holder.mBanner.setBannerTitles(holder.titleList);

        //start
        holder.mBanner.start();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        VideoPlateResult.VideoPlate plate;
        List<String> imageList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        Banner mBanner;
        LinearLayout linear_banner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mBanner = (Banner) itemView.findViewById(R.id.banner);
            linear_banner = (LinearLayout) itemView.findViewById(R.id.linear_banner);
            final ViewTreeObserver observer = linear_banner.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // Runs before the first draw, when the width is known. The listener removes itself
                // so the height change does not trigger it again, then sets the height to width /
                // 1.77; for example, 1080 px wide gives 610 px. Returning true lets the draw go
                // ahead.
                @Override
                public boolean onPreDraw() {
                    //处理后移除监听
                    linear_banner.getViewTreeObserver().removeOnPreDrawListener(this);

                    ViewGroup.LayoutParams params = linear_banner.getLayoutParams();
                    params.height = (int) (linear_banner.getWidth() / 1.77);
                    linear_banner.setLayoutParams(params);

                    if (observer.isAlive()) {
                        observer.removeOnDrawListener(this::onPreDraw);
                    }

                    return true;
                }
            });

            //设置banner样式
            mBanner.setBannerStyle(5);
            //设置图片加载器
            mBanner.setImageLoader(new GlideImageLoader());
            //设置banner动画效果
            mBanner.setBannerAnimation(Transformer.Default);

            //设置轮播时间
            mBanner.setDelayTime(2000);
            //设置指示器位置（当banner模式中有指示器时）
            mBanner.setIndicatorGravity(7);

            // Reads the plate from the latest bind, so the position indexes the same list the
            // slides were built from.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    VideoItem videoItem = plate.videoItemList.get(position);
                    Context context = itemView.getContext();
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("detail", videoItem);
                    context.startActivity(intent);

                    VideoUtils.trackShowDetails("video_" +videoItem.getVideo_id(), videoItem.getVideo_intro());
                }
            });

        }
    }


    /**
     * Loads each slide with Glide; path is whatever the image list holds, here the items'
     * video_img strings.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

    }
}
