/*
 * Shows a Plate's serviceLists as a horizontally paged grid of two rows by four columns, with a
 * dot indicator beneath it. The holder wires up the layout manager, the snap helper, a
 * DotNavigator inside the MagicIndicator, and a page listener once. Binding stores the plate in
 * holder.item, loads the adapter and sizes the dots. Page changes write the page index back into
 * the bound Plate's discoverPageIndex, so rebinding the same plate restores the highlighted dot.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.DiscoverAdapter;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DiscoverViewBinder extends ItemViewBinder<Plates.Plate, DiscoverViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_discover_style_two_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // Stored first so the page listener writes discoverPageIndex into the plate that is
        // currently bound, not one from an earlier bind.
        holder.item = item;
        if(item.serviceLists != null) {
            holder.adapter.setDatas(item.serviceLists);
            int size = 0;
            if(item.serviceLists!= null) {
                size = item.serviceLists.size();
            }
            // This equals (size + 7) / 8, the ceiling of size over eight cells per page. For
            // example, 8 services give 1 page, 9 give 2 and 0 give 0. Any result of 1 or less
            // hides the indicator.
            int count = (size + 3 + 4) / 8;

            if(count > 1) {
                holder.navigator.setCircleCount(count);
                // Restores the dot to the page saved on the plate. The grid's scroll position is
                // not changed here.
                holder.navigator.onPageSelected(item.discoverPageIndex);
                holder.magicIndicator.setVisibility(View.VISIBLE);
            }else {
                holder.magicIndicator.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private Plates.Plate item;

        private RecyclerView recyclerView;
        private MagicIndicator magicIndicator;
        private DotNavigator navigator;

        private DiscoverAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);

            Context mContext = itemView.getContext();

            int themeColor = ServerConfig.getThemeColor(mContext);

            recyclerView = itemView.findViewById(R.id.recycler_view);
            magicIndicator = itemView.findViewById(R.id.magic_indicator);
            navigator = new DotNavigator(mContext);
            // The theme color is read once per holder, so dots keep the color that held when the
            // holder was created.
            navigator.setCircleColor(themeColor);
            magicIndicator.setNavigator(navigator);

            PagerGridLayoutManager gridLayoutManager = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(gridLayoutManager);

            PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();

            snapHelper.attachToRecyclerView(recyclerView);

            gridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                @Override
                public void onPageSizeChanged(int allPageSize) {

                }

                @Override
                public void onPageSelect(int pageIndex) {
                    // Saving the index on the plate lets a later bind of the same plate highlight
                    // the right dot via discoverPageIndex.
                    item.discoverPageIndex = pageIndex;
                    magicIndicator.onPageSelected(pageIndex);
                }
            });

            adapter = new DiscoverAdapter();
            recyclerView.setAdapter(adapter);
        }

    }

}
