/*
 * Shows a home-page carousel row for a Plates.Plate in a bordered style: side padding narrows each
 * page so its neighbours peek in, and pages next to the centre are squashed vertically. The view
 * holder sets up the Banner, its BannerAdapter and a DotNavigator inside a MagicIndicator once.
 * Binding is handed to BannerViewBinder.bindData, so data updates behave exactly as in the plain
 * carousel.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravanex.android.banner.Banner;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 首页轮播图 样式2 加了边框
 */
public class BannerBorderViewBinder extends ItemViewBinder<Plates.Plate, BannerBorderViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_banner_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // Passes this holder's own adapter, banner and navigator. bindData refreshes them only
        // when the adapter reports that the plate's list has changed.
        BannerViewBinder.bindData(item, holder.adapter, holder.banner, holder.navigator);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private BannerAdapter adapter;
        private DotNavigator navigator;

        ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.banner_indicator);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(8);
            banner.setOffscreenPageLimit(10);
            // With clipping off, the 16 left and right padding (through CommonUtils.dip2px) leaves
            // room where the previous and next pages stay visible, separated by the 8 page margin.
            banner.setClipToPadding(false);
            banner.setPadding(CommonUtils.dip2px(itemView.getContext(), 16), 0,
                    CommonUtils.dip2px(itemView.getContext(), 16), 0);
            banner.setPageMargin(CommonUtils.dip2px(itemView.getContext(), 8));
            //边框
            banner.setPageTransformer(true, new ScalePageTransformer());
            adapter = new BannerAdapter(itemView.getContext(), 2);
            banner.setAdapter(adapter);

            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(2);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            magicIndicator.setNavigator(navigator);
            // Only selection and scroll-state changes reach the indicator; scroll offsets are not
            // forwarded.
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
        }
    }


    /**
     * 相邻页面纵向缩小
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {
        private float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(@NonNull View page, float position) {
            // Scale is 1 - |position| clamped at MIN_SCALE: position 0 gives 1.0, 0.1 gives 0.9,
            // and 0.5 gives 0.8 instead of 0.5. Pages beyond ±1.5 keep whatever scale they last
            // received.
            if (position >= -1.5 && position <= 1.5) {
                page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
            }
        }
    }
}
