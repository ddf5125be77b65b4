/*
 * Wraps a non-cancelable AlertDialog that collects an authorization code and reports the user's
 * choice to an OnAuthCodeListener. The view is built once in the constructor, and the listener is
 * read only at click time, so it may be attached later. The dialog closes only through dismiss().
 */
package com.pelnelix.ventures.tm_qing_news.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

public class AuthCodeDialog {

    private AlertDialog mDialog;
    private OnAuthCodeListener onAuthCodeListener;

    public AuthCodeDialog(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.tm_qing_news_dialog_auth_code, null);
        EditText etInput = content.findViewById(R.id.et_auth_code);
        Button btnCancel = content.findViewById(R.id.btn_cancel);
        Button btnEnsure = content.findViewById(R.id.btn_ensure);

        btnEnsure.setTextColor(ServerConfig.getThemeColor(context));

        // Cancel only notifies the listener and does not close the dialog, so the listener has to
        // call dismiss().
        btnCancel.setOnClickListener(v -> {
            if (onAuthCodeListener != null) {
                onAuthCodeListener.onAuthCancel();
            }
        });

        btnEnsure.setOnClickListener(v -> {
            String input = etInput.getText().toString();
            // Empty input shows a toast and returns, which leaves the dialog open and the listener
            // uncalled; whitespace-only text is not empty and is passed on.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showToast(v.getContext(), "授权码为空");
                return;
            }

            if (onAuthCodeListener != null) {
                onAuthCodeListener.onAuthEnsure(input);
            }
        });

        mDialog = new AlertDialog.Builder(context, R.style.NewsCommonDialog)
                .setView(content)
                .create();
        // With both flags off, neither the back key nor a tap outside closes the dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so it chains, e.g. new AuthCodeDialog(ctx).setOnAuthCodeListener(l).show().
     */
    public AuthCodeDialog setOnAuthCodeListener(OnAuthCodeListener onAuthCodeListener) {
        this.onAuthCodeListener = onAuthCodeListener;
        return this;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    public interface OnAuthCodeListener {

        void onAuthCancel();

        void onAuthEnsure(String authCode);
    }
}
