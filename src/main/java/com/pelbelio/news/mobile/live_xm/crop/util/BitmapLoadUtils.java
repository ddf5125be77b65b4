package com.pelbelio.news.mobile.live_xm.crop.util;

import java.io.Closeable;

/**
 * 裁剪工具：安静地关闭流（同裁剪库）
 */
public class BitmapLoadUtils {

    public static void close(Closeable c) {
        com.kevin.crop.util.BitmapLoadUtils.close(c);
    }
}
