package com.pelbelio.news.mobile.live_xm.crop;

import android.content.Intent;
import android.net.Uri;

/**
 * 裁剪结果：CropActivity 返回的图片地址
 */
public class UCrop {

    public static Uri getOutput(Intent intent) {
        return intent == null ? null : (Uri) intent.getParcelableExtra("com.pelbelio.news.mobile.live_xm.OutputUri");
    }
}
