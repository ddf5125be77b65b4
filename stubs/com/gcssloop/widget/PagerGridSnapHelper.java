// Stand-in for gcssloop pager-layoutmanager (com.gcssloop.widget.PagerGridSnapHelper): snaps a
// PagerGridLayoutManager to whole pages, a fling moving one page forward or back.
package com.gcssloop.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class PagerGridSnapHelper extends SnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
            int distance = lm.pageOffset(lm.getPosition(targetView) / lm.getOnePageCount()) - lm.getOffset();
            out[lm.canScrollHorizontally() ? 0 : 1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return null;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        return lm.findViewByPosition(lm.currentPage() * lm.getOnePageCount());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return RecyclerView.NO_POSITION;
        PagerGridLayoutManager lm = (PagerGridLayoutManager) layoutManager;
        int size = lm.pageOffset(1);
        if (size <= 0 || lm.totalPages() == 0) return RecyclerView.NO_POSITION;
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        int page = lm.getOffset() / size + (velocity > 0 ? 1 : 0);
        return Math.min(page, lm.totalPages() - 1) * lm.getOnePageCount();
    }
}
