/*
 * Shows a Plate's serviceLists as a horizontally paged grid, one row by four columns per page.
 * Each holder sets up its own RecyclerView once: a PagerGridLayoutManager, a snap helper and a
 * DiscoverAdapter. Binding then only hands the list to that adapter.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.DiscoverAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverOneViewBinder extends ItemViewBinder<Plates.Plate, DiscoverOneViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_discover_style_one_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // When serviceLists is null, the adapter keeps whatever data it held from the plate
        // previously bound to this recycled holder.
        if(item.serviceLists != null) {
            holder.adapter.setDatas(item.serviceLists);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView recyclerView;
        private DiscoverAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recycler_view);

            // The arguments give rows, columns and orientation, so each page holds four cells. For
            // example, nine services take three pages.
            PagerGridLayoutManager gridLayoutManager = new PagerGridLayoutManager(1, 4, PagerGridLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(gridLayoutManager);

            // Attaching the snap helper makes a fling stop on whole pages instead of between them.
            PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();

            snapHelper.attachToRecyclerView(recyclerView);

            adapter = new DiscoverAdapter();
            recyclerView.setAdapter(adapter);
        }

    }

}
