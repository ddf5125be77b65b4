package com.pelbelio.news.mobile.base.uicore.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.pelbelio.news.mobile.base.uicore.widget.CImageView;

/**
 * 通过 Fresco 加载图片：普通、圆形、圆角
 */
public class ImageLoadUtil {

    public static void loadCommonImg(CImageView view, String url) {
        load(view, url, null);
    }

    public static void loadCircleImg(CImageView view, String url) {
        load(view, url, RoundingParams.asCircle());
    }

    public static void loadRadiuImg(CImageView view, String url, int radius) {
        load(view, url, RoundingParams.fromCornersRadius(CUtil.dip2px(view.getContext(), radius)));
    }

    private static void load(CImageView view, String url, RoundingParams rounding) {
        view.getHierarchy().setRoundingParams(rounding);
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
