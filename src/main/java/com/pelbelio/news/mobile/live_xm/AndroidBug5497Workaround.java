/*
 * Keeps the content view above the soft keyboard by shrinking it while the keyboard is shown. The
 * static entry point builds an instance that attaches a global layout listener to the first child
 * of the activity's content frame. On each layout pass it compares the window's visible bottom
 * edge with the child's height and sets the child's layout height to fit the visible area or back
 * to the remembered full height.
 */
package com.pelbelio.news.mobile.live_xm;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android软键盘会挡住输入框问题的解决
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that has the issue.
    public static void assistActivity(Activity activity) {
        // The listener registered in the constructor keeps the instance reachable, so the returned
        // object need not be stored.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always runs the resize check.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int h5Height;

    private AndroidBug5497Workaround(Activity activity) {
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // This is 0 if the view has not been laid out yet; the first resize check then fills it
        // in.
        h5Height = mChildOfContent.getHeight();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The check runs only when the visible bottom edge has moved, so the requestLayout below
        // does not repeat on its own layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getHeight();
            if (h5Height == 0) {
                h5Height = usableHeightSansKeyboard;
            }
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as shown when it hides more than a quarter of the child: height
            // 2000 and visible bottom 1200 give a difference of 800, which is above 500, so the
            // height becomes 1200.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = h5Height;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge is in window coordinates, so it compares with the child's height only
        // when the child starts at the top.
        return r.bottom;
    }
}
