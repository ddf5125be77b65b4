package com.pelbelio.news.mobile.live_xm.crop.view;

/**
 * 裁剪图片加载/缩放/旋转的回调（即裁剪库的回调）
 */
public final class TransformImageView {

    public interface TransformImageListener extends com.kevin.crop.view.TransformImageView.TransformImageListener {
    }

    private TransformImageView() {
    }
}
