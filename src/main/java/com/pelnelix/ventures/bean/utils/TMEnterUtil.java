/*
 * Shows a confirm dialog that asks the user to bind a mobile number. The positive button starts an
 * activity through an implicit action built from the app's package name, and the negative button
 * only dismisses the dialog. Blank texts fall back to built-in defaults.
 */
package com.pelnelix.ventures.bean.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

public class TMEnterUtil {

    /**
     * 打开绑定手机
     *
     */
    public static void gotoBindingmobile(final Context context, String msg, String left ,String right) {
        // Each blank argument (null or empty) is replaced on its own, so callers may pass null for
        // any of the three texts.
        if (TextUtils.isEmpty(msg)) {
            msg = "需要绑定手机才能使用";
        }
        if (TextUtils.isEmpty(left)) {
            left = "前往绑定";
        }
        if (TextUtils.isEmpty(right)) {
            right = "取消";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);

        // 绑定手机
        builder.setPositiveButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The action is the package name plus a fixed suffix. If no activity handles
                    // it, startActivity throws, the exception is only printed, and the tap has no
                    // visible effect.
                    Intent intent = new Intent(context.getPackageName() + ".usercenter.bindingMobile");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        builder.setNegativeButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
