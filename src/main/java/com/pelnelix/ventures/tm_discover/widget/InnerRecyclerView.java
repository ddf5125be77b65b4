/*
 * A RecyclerView that, on every touch event, finds its nearest ViewPager ancestor and tells it not
 * to intercept, so horizontal swipes go to the list instead of paging.
 */
package com.pelnelix.ventures.tm_discover.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 解决RecyclerView与ViewPager左右滑动产生冲突
 */
public class InnerRecyclerView extends RecyclerView {
    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewParent viewParent = getParent();
        // The loop stops at the first ViewPager ancestor; if none is found the event is dispatched
        // normally with no request.
        while(!(viewParent instanceof ViewPager)) {
            if (viewParent == null) {
                return super.dispatchTouchEvent(event);
            }
            viewParent = viewParent.getParent();
        }
        // The request is made again on each event because ViewGroup resets the disallow flag when
        // a new gesture begins.
        viewParent.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
