package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtils {

    /** 读取 assets 中的文本文件，失败返回空串 */
    public static String readAssetsFile(Activity activity, String fileName) {
        try (InputStream in = activity.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
