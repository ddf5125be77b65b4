/*
 * Shows the plain home-page carousel for a Plates.Plate. The holder builds a cyclic,
 * auto-scrolling Banner with a BannerAdapter and ties a DotNavigator to a MagicIndicator, and
 * bindData pushes the plate's serviceLists into them. bindData is static and package-visible, so
 * BannerViewBinder and BannerBorderViewBinder go through the same path when binding.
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
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 首页轮播图 样式1
 */
public class BannerViewBinder extends ItemViewBinder<Plates.Plate, BannerViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_banner_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        bindData(item, holder.adapter, holder.banner, holder.navigator);
    }

    //能用来跟带边框的样式复用
    static void bindData(Plates.Plate item, BannerAdapter adapter, Banner banner,
                         DotNavigator navigator) {
        if (adapter.needUpdate(item.serviceLists)) {
            adapter.setData(item.serviceLists);
            adapter.notifyDataSetChanged();
            banner.autoPay();

            int size = item.serviceLists != null ? item.serviceLists.size() : 0;
            if (size > 1) {
                navigator.setVisibility(View.VISIBLE);
            } else {
                navigator.setVisibility(View.INVISIBLE);
            }
            navigator.setCircleCount(size);
            navigator.notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private BannerAdapter adapter;
        private DotNavigator navigator;

        ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.banner_indicator);
            // Cyclic paging with a 5000 auto interval; the scroll duration factor is 5 here versus
            // 8 in the bordered style.
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5);
            // The second argument 1 differs from the 2 used by the bordered style.
            adapter = new BannerAdapter(itemView.getContext(), 1);
            banner.setAdapter(adapter);

            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(2);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            magicIndicator.setNavigator(navigator);
            // Forwards only page selection and scroll-state changes to the indicator, so the
            // highlighted dot follows the banner's selected page.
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
}
