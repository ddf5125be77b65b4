package com.pelbelio.news.mobile.live_xm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelector;

import java.io.File;

/**
 * 选择封面：拍照（存入 photoFile，请求码 10000）或从相册选一张（select_result，请求码 requestCode）
 */
public class AlbumDialog {
    private static final int REQUEST_CAMERA = 10000;

    public AlbumDialog(Activity activity) {
    }

    public Dialog createAlbumDialog(final Activity activity, final File photoFile, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile))
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (intent.resolveActivity(activity.getPackageManager()) == null) {
                            ToastUtil.showToast("没有可用的相机");
                            return;
                        }
                        activity.startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        MultiImageSelector.create().single().showCamera(false).start(activity, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
