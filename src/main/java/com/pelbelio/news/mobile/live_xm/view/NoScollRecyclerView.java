package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在可滚动容器里的列表：展开全部内容，自身不滚动
 */
public class NoScollRecyclerView extends RecyclerView {

    public NoScollRecyclerView(Context context) {
        super(context);
    }

    public NoScollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
