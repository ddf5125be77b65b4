/*
 * Adds horizontal spacing around the items of a linear RecyclerView, using a gap given in dp and
 * passed through CUtil.dip2px. In vertical mode every item gets the gap on both left and right; in
 * horizontal mode every item gets it on the left and the last item also on the right, so a row has
 * one more gap than items.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbelio.news.mobile.base.uicore.util.CUtil;

public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private int mDividerHeight = 20;
    private int mOrientation;
    private int itemLength = 0;

    /**
     * 自定义分割线
     *
     * @param context      上下文
     * @param orientation  列表方向
     * @param dividerPixel 分割线尺寸（dp）
     */
    public LinearSpaceItemDecoration(Context context, int orientation,
                                     int dividerPixel) {
        mOrientation = orientation;
        mDividerHeight = CUtil.dip2px(context, dividerPixel);
        // Rejects any orientation other than the two constants with IllegalArgumentException.
        setOrientation(orientation);
    }

    /**
     * 设置方向
     *
     * @param orientation 列表方向
     */
    private void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Read again on every call so the last-item check follows changes in adapter size; an
        // adapter must be set.
        itemLength = parent.getAdapter().getItemCount();

        if (mOrientation == VERTICAL_LIST) {
            if (parent.getChildAdapterPosition(view) == itemLength - 1) {
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            } else {
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            }
        } else {
            //横向的items间距设置
            if (parent.getChildAdapterPosition(view) == itemLength - 1) {
                outRect.set(mDividerHeight, 0, mDividerHeight, 0);
            } else {
                // Example: three items with a 20 pixel gap each get a left inset of 20, and the
                // third also gets a right inset of 20, giving four gaps.
                outRect.set(mDividerHeight, 0, 0, 0);
            }
        }
    }
}
