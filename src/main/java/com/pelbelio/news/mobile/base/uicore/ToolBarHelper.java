/*
 * Builds the view tree that BaseUIActivity installs as its content: an inflated root frame, an
 * optional toolbar layout added to its content frame, and the caller's layout added after it with
 * a top margin. The constructor runs its three init steps in a fixed order, because the toolbar
 * and user view are both added to the content frame that initContentView finds, and adding the
 * toolbar first places the user view above it in drawing order. getContentView returns the root,
 * not the inner content frame.
 */
package com.pelbelio.news.mobile.base.uicore;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelio.news.mobile.base.R;

public class ToolBarHelper {

    private Context mContext;
    private static int[] ATTRS = {
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };
    private FrameLayout mContentView;
    private FrameLayout mOtherView;
    private Toolbar mToolBar;
    private LayoutInflater mInflater;
    private FrameLayout mRootView;
    public View mUserView;
    public View mToolbarLayout;

    public ImageView backImg;
    private boolean hasToolbar;
    private View lineView;
    private boolean fitsSystemWindows;

    /**
     * Only affects later reads; initUserView has already run in the constructor, so calling this
     * after construction changes no margin.
     */
    public void setFitsSystemWindows(boolean fitsSystemWindows){
        this.fitsSystemWindows = fitsSystemWindows;
    }

    /**
     * 是否需要隐藏toolbar
     * @param context 上下文
     * @param layoutId  内容资源文件
     * @param hasToolbar   true : 显示    false : 不显示
     * @param fitSytemWindow 内容是否填充系统状态栏，true：填充， false：不填充
     */
    public ToolBarHelper(Context context, int layoutId, boolean hasToolbar, boolean fitSytemWindow) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        this.hasToolbar = hasToolbar;
        this.fitsSystemWindows = fitSytemWindow;
        initContentView();
        initToolBar();
        initUserView(layoutId);
    }

    private void initContentView() {
        mRootView = (FrameLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.higgess_news_base_base_layout, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The root's fitsSystemWindows follows hasToolbar, not the fitsSystemWindows argument.
        mRootView.setFitsSystemWindows(hasToolbar);
        mRootView.setLayoutParams(params);

        mContentView = (FrameLayout) mRootView.findViewById(R.id.content_layout);
        mOtherView = (FrameLayout) mRootView.findViewById(R.id.other_layout);

    }

    public void showToolbarLine(boolean isShow){
        // lineView exists only when a toolbar was inflated, so this must be called only in that
        // case.
        lineView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void initToolBar() {

        if (hasToolbar) {
            View mToolBarView = mInflater.inflate(R.layout.higgess_news_base_base_toolbar, null);

            lineView = mToolBarView.findViewById(R.id.id_tool_bar_line_view);
            lineView.setVisibility(View.VISIBLE);

            backImg = (ImageView) mToolBarView.findViewById(R.id.back_img);

            mToolBar = (Toolbar) mToolBarView.findViewById(R.id.id_tool_bar);
            // Blanked so the toolbar shows no built-in title; titles go through the separate title
            // TextView.
            mToolBar.setTitle("");

            mToolbarLayout = mToolBarView;

            mContentView.addView(mToolBarView);
        }
    }

    private void initUserView(int layoutId) {
        mUserView = mInflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // For a size of 113 px the top margin is 113 with a toolbar and 56 without one (integer
        // halving); fitsSystemWindows then overrides either value to 0.
        int actionBarSize = mContext.getResources().getDimensionPixelSize(R.dimen.higgess_news_base_actionbar_size);
        if (hasToolbar) {

            params.topMargin = actionBarSize;

        } else {
            params.topMargin = actionBarSize / 2;
        }
        if(fitsSystemWindows){
            params.topMargin = 0;
        }
        mContentView.addView(mUserView, params);
    }

    /**
     * Returns the root, which also holds the other_layout frame exposed by getmOtherView.
     */
    public  FrameLayout getContentView() {
        return mRootView;
    }

    public  FrameLayout getmOtherView() {return mOtherView;}

    public  Toolbar getToolBar() {
        return mToolBar;
    }

}
