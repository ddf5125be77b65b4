package com.pelbelio.news.mobile.live_xm.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 音频播放时旋转的专辑封面
 */
public class AlbumCoverView extends ImageView {
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_STOP = 3;

    private final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
    private int status = STATUS_STOP;

    public AlbumCoverView(Context context) {
        this(context, null);
    }

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(20000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public int getStatus() {
        return status;
    }

    public void start() {
        animator.start();
        status = STATUS_RUNNING;
    }

    public void resume() {
        animator.resume();
        status = STATUS_RUNNING;
    }

    public void pause() {
        if (status == STATUS_RUNNING) {
            animator.pause();
            status = STATUS_PAUSE;
        }
    }

    public void stop() {
        animator.cancel();
        setRotation(0f);
        status = STATUS_STOP;
    }
}
