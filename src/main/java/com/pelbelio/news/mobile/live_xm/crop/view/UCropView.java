package com.pelbelio.news.mobile.live_xm.crop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 裁剪视图：图片在下，遮罩在上，共用一个裁剪框（裁剪库的 UCropView）
 */
public class UCropView extends com.kevin.crop.view.UCropView {

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs, new GestureCropImageView(context), new OverlayView(context));
    }

    @Override
    public GestureCropImageView getCropImageView() {
        return (GestureCropImageView) super.getCropImageView();
    }

    @Override
    public OverlayView getOverlayView() {
        return (OverlayView) super.getOverlayView();
    }
}
