/*
 * Keeps the activity's content child sized to the part of the window the soft keyboard leaves
 * visible. The constructor hooks a global layout listener on the first child of the content frame.
 * On each layout pass the listener compares the visible frame's bottom with the last value seen.
 * When it changes, it sets the child's height either to the visible height (keyboard up) or back
 * to a remembered full height, then requests a new layout. The activity must already have its
 * content view set, or the content frame has no child.
 */
package com.pelnelix.ventures.tm_discover.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The instance is not kept; it stays reachable through the listener it registers on the
        // view tree observer.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    /**
     * Last visible bottom edge handled; starting at 0 makes the first layout pass always run the
     * resize branch.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    // 键盘收起时外部容器使用的高度
    private int h5Height;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // Before the first layout this can be 0; possiblyResizeChildOfContent replaces a 0 with
        // the measured height later.
        h5Height = mChildOfContent.getHeight();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout()
            {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        // 通过判断可见高度来判断键盘是否显示，因为当键盘成功弹出后，键盘占据位置，外部容器的高度就不会充满，
        // 我们通过判断外部容器充满和不充满的高度差来判断键盘弹起，收起两种状态。
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getHeight();// 外部容器的总高度，即键盘不弹起时其可见高度和窗口整体高度相同
            // 构造时尚未完成布局，高度可能为0，此时以当前高度为准
            if (h5Height == 0) {
                h5Height = usableHeightSansKeyboard;
            }
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: child height 1920 and visible bottom 1100 give a difference of 820, more
            // than 480, so the height becomes 1100; a small gap such as 200 stays under a quarter
            // and restores h5Height.
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                // 键盘弹起, 外部容器高度为 H5 整体高度 - 键盘的高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起，高度跟随h5的高度。
                frameLayoutParams.height = h5Height;
            }
            // The new layout fires the listener again, but usableHeightPrevious is updated right
            // after, so a pass with the same visible bottom skips this branch.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        // The frame is in screen coordinates, so its bottom edge is used as a height measured from
        // the top of the screen.
        Rect r = new Rect();
        // 计算外部容器中可见部分的大小，该值会随着键盘的弹起而改变。
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // r.bottom 是除去键盘后可见区域的底部位置
        return (r.bottom ); // 可见高度
    }
}
