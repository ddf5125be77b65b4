package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/** Even gaps in the two-column grid of related galleries. */
public class PhotosAboutSpace extends RecyclerView.ItemDecoration {
    private static final int COLUMNS = 2;
    private final int space;

    public PhotosAboutSpace(Context context) {
        space = CommonUtils.dip2px(context, 10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % COLUMNS;
        outRect.left = space - column * space / COLUMNS;
        outRect.right = (column + 1) * space / COLUMNS;
        outRect.top = position < COLUMNS ? space : 0;
        outRect.bottom = space;
    }
}
