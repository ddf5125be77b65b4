package com.pelbelio.news.mobile.live_xm.crop.view;

import android.content.Context;

/**
 * 可缩放拖动的裁剪图片（裁剪库的 GestureCropImageView）
 */
public class GestureCropImageView extends com.kevin.crop.view.GestureCropImageView {

    public GestureCropImageView(Context context) {
        super(context);
    }
}
