package com.pelbelio.news.mobile.live_xm;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * 播放页基类：截图保存前检查存储权限
 */
public class VideoPlayerBaseActivity extends AppCompatActivity {
    private static final int REQUEST_STORAGE = 0x2001;

    /** 已有存储权限返回 true；否则发起申请并返回 false */
    public boolean isStoragePermissionOK() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }
}
