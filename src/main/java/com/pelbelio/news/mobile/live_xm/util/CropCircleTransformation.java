package com.pelbelio.news.mobile.live_xm.util;

/**
 * 同资讯模块的 Glide 圆形裁剪
 */
public class CropCircleTransformation extends com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation {
}
