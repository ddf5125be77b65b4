package com.pelbelio.news.mobile.live_xm.crop.view;

import android.content.Context;

/**
 * 裁剪框遮罩（裁剪库的 OverlayView）
 */
public class OverlayView extends com.kevin.crop.view.OverlayView {

    public OverlayView(Context context) {
        super(context);
    }
}
