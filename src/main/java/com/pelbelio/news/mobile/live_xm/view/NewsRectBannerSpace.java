package com.pelbelio.news.mobile.live_xm.view;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 视频列表的间距：两列的小图项左右留白，其他项只有底部间隔
 */
public class NewsRectBannerSpace extends RecyclerView.ItemDecoration {
    private final int space;

    public NewsRectBannerSpace(Activity activity) {
        space = (int) (activity.getResources().getDisplayMetrics().density * 8 + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.getSpanSize() == 1) {
                outRect.left = lp.getSpanIndex() == 0 ? space : space / 2;
                outRect.right = lp.getSpanIndex() == 0 ? space / 2 : space;
            }
        }
    }
}
