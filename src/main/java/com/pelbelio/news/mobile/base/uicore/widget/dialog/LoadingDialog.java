/*
 * Translucent modal dialog whose loading view spins while it is on screen. onCreate builds the
 * content, show starts a new endless rotation each time it is called, and dismiss lets the current
 * turn finish instead of looping before closing.
 */
package com.pelbelio.news.mobile.base.uicore.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelbelio.news.mobile.base.R;

public class LoadingDialog extends Dialog {
    private Activity mContext;
    private View contentView;
    private View loadingView;
    ObjectAnimator animator;

    /**
     * The context must be an Activity; any other context fails the cast here with a
     * ClassCastException.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(mContext, R.layout.higgess_news_base_loading_dialog_layout, null);
        loadingView = contentView.findViewById(R.id.loading_view);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show() must come first because it runs onCreate on the first show, and that sets
        // loadingView before the animator targets it.
        super.show();
        // One full turn per second at constant speed, repeated without end.
        animator = ObjectAnimator.ofFloat(loadingView, "rotation", 0.0F, 360.0F);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void dismiss() {
        if (animator != null) {
            // A repeat count of 0 lets the running turn end and then stop, instead of starting
            // another one.
            animator.setRepeatCount(0);
        }
        super.dismiss();
    }
}
