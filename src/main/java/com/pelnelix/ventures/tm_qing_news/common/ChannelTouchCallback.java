/*
 * Lets the user reorder channel items by long-press drag. Dragging starts only after
 * setEnable(true). Each move reorders the adapter's list and animates the move, and when the drag
 * ends the whole list is rebound.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.pelnelix.ventures.tm_qing_news.adapter.MyChannelAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.Collections;
import java.util.List;

public class ChannelTouchCallback extends ItemTouchHelper.Callback {
    private MyChannelAdapter myChannelAdapter;
    /**
     * Stays false until setEnable is called, so long-press drag is off by default.
     */
    private boolean enable;

    public ChannelTouchCallback(MyChannelAdapter myChannelAdapter) {
        this.myChannelAdapter = myChannelAdapter;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Swiping is off. Grids can drag in four directions, and other layouts only up and down.
        int swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        List<PCategory.Category> data = myChannelAdapter.getData();
        // Moves one item by swapping neighbours step by step, so the items in between shift one
        // place. Moving from 1 to 3 swaps 1 and 2, then 2 and 3, which turns [a,b,c,d] into
        // [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        myChannelAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.enable;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once the dragged view is released, so every row is rebound against the final list
        // order.
        myChannelAdapter.notifyDataSetChanged();
    }
}
