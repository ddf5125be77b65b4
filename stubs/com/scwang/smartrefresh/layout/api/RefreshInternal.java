// Stand-in for SmartRefreshLayout 1.x (api.RefreshInternal): what a header or footer shows the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
    void onFinish(RefreshLayout layout, boolean success);
}
