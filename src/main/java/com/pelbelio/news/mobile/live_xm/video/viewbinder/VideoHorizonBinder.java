/*
 * Shows a plate of videos as one horizontally scrolling row inside a multi-type list. The holder
 * builds everything once, when the row view is created: a horizontal LinearLayoutManager, a
 * spacing decoration and its own HorizonItemAdapter. On each bind, the binder only hands the
 * plate's videoItemList to that adapter.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.adapter.HorizonItemAdapter;
import com.pelbelio.news.mobile.live_xm.view.LinearSpaceItemDecoration;

import me.drakeet.multitype.ItemViewBinder;

public class VideoHorizonBinder extends ItemViewBinder<VideoPlateResult.VideoPlate, VideoHorizonBinder.HorizonViewHolder> {
    @NonNull
    @Override
    protected HorizonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout's root view must itself be a RecyclerView, because the holder casts itemView
        // to one; attachToRoot is false so the outer list can attach the view itself.
        return new HorizonViewHolder(inflater.inflate(com.pelbelio.news.mobile.live_xm.R.layout.item_horizontal,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HorizonViewHolder holder, @NonNull VideoPlateResult.VideoPlate item) {
        // The outer list reuses this holder and its adapter across plates, so what a recycled row
        // shows depends on how addList treats items added by an earlier bind.
        holder.itemAdapter.addList(item.videoItemList);
    }
    /**
     * The nested RecyclerView, its layout manager, decoration and adapter are created per holder,
     * not per bind.
     */
    class HorizonViewHolder extends RecyclerView.ViewHolder{
        RecyclerView mRecycler;
        HorizonItemAdapter itemAdapter;
        public HorizonViewHolder(View itemView) {
            super(itemView);
            mRecycler = (RecyclerView) itemView;

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecycler.setLayoutManager(linearLayoutManager);

            LinearSpaceItemDecoration decoration = new LinearSpaceItemDecoration(itemView.getContext(), LinearSpaceItemDecoration.HORIZONTAL_LIST, 15);
            // The decoration is added only when the view has none, so the view never carries two
            // decorations with stacked spacing.
            if (mRecycler.getItemDecorationCount() == 0)
                mRecycler.addItemDecoration(decoration);

            itemAdapter = new HorizonItemAdapter();
            mRecycler.setAdapter(itemAdapter);
        }
    }
}
