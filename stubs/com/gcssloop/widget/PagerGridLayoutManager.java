// Stand-in for gcssloop pager-layoutmanager (com.gcssloop.widget.PagerGridLayoutManager): lays items out in pages
// of rows x columns, one page per RecyclerView size, scrolling page after page horizontally (or vertically), and
// tells a PageListener the page count and the page shown.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows, columns, orientation, onePage;
    private int offset;
    private int pageCount = -1, pageIndex = -1;
    private PageListener pageListener;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
        onePage = this.rows * this.columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageSize() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    int getOnePageCount() {
        return onePage;
    }

    int getOffset() {
        return offset;
    }

    /** Scroll offset at which the given page shows. */
    int pageOffset(int page) {
        return page * pageSize();
    }

    int totalPages() {
        return (getItemCount() + onePage - 1) / onePage;
    }

    private int maxOffset() {
        return Math.max(0, (totalPages() - 1) * pageSize());
    }

    /** The page nearest to the current scroll offset. */
    int currentPage() {
        int size = pageSize();
        return size <= 0 ? 0 : (offset + size / 2) / size;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
        } else {
            offset = Math.min(offset, maxOffset());
            fill(recycler);
        }
        if (pageCount != totalPages()) {
            pageCount = totalPages();
            if (pageListener != null) pageListener.onPageSizeChanged(pageCount);
        }
        updatePageIndex();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int size = pageSize();
        if (size <= 0) return;
        int pw = pageWidth(), ph = pageHeight();
        int iw = pw / columns, ih = ph / rows;
        int first = offset / size;
        int lastPage = offset % size == 0 ? first : first + 1;
        int end = Math.min((lastPage + 1) * onePage, getItemCount());
        for (int i = first * onePage; i < end; i++) {
            int page = i / onePage, idx = i % onePage;
            int x = (idx % columns) * iw, y = (idx / columns) * ih;
            if (orientation == HORIZONTAL) x += page * pw - offset;
            else y += page * ph - offset;
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, pw - iw, ph - ih);
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            layoutDecoratedWithMargins(v, left, top, left + getDecoratedMeasuredWidth(v), top + getDecoratedMeasuredHeight(v));
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) recycler.recycleView(scrap.get(i).itemView);
    }

    private void updatePageIndex() {
        int page = getItemCount() == 0 ? 0 : currentPage();
        if (page != pageIndex) {
            pageIndex = page;
            if (pageListener != null) pageListener.onPageSelect(page);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        updatePageIndex();
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        offset = Math.min(pageOffset(position / onePage), maxOffset());
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int direction = Integer.signum(pageOffset(targetPosition / onePage) - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }
}
