/*
 * Draws a barcode scanner overlay on top of the journeyapps viewfinder: a dimmed mask outside the
 * framing rectangle, L-shaped corner marks in the laser colour, and a horizontal gradient line
 * that sweeps from the top to the bottom of the frame. A ValueAnimator running from 0 to 1 writes
 * percent, which onDraw reads to place the line, and each animation tick invalidates only the
 * frame area. The animation starts in the constructor, restarts when the view is reattached and is
 * cancelled on detach.
 */
package com.pelnelix.ventures.qrcode.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.journeyapps.barcodescanner.ViewfinderView;

public class XViewfinderView extends ViewfinderView {

    /**
     * Built on the first draw from that frame's horizontal bounds and reused afterwards.
     */
    private LinearGradient linearGradient;
    /**
     * Current sweep position from 0 (top of the frame) to 1 (bottom), written by the animator and
     * read in onDraw.
     */
    private float percent;
    /**
     * Arm length, and below it arm thickness, in pixels of each corner mark.
     */
    private static final int LINE_WIDTH = 70;
    private static final int LINE_HEIGHT = 20;
    private ValueAnimator animator;

    public XViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = ValueAnimator.ofFloat(0, 1);
        // One sweep takes 4 seconds and restarts from the top instead of reversing.
        animator.setDuration(4000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            percent = (float) valueAnimator.getAnimatedValue();
            if (framingRect != null) {
                // Redraws only the frame plus a 6-pixel margin, enough to cover the corner marks
                // drawn 1 pixel outside it; skipped while framingRect is still null.
                postInvalidate(framingRect.left - 6, framingRect.top - 6, framingRect.right + 6, framingRect.bottom + 6);
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // refreshSizes lets the parent compute framingRect and previewFramingRect; if either is
        // still null nothing is drawn this time.
        refreshSizes();
        if (framingRect == null || previewFramingRect == null) {
            return;
        }

        Rect frame = framingRect;
        int width = getWidth();
        int height = getHeight();

        // 画阴影
        paint.setShader(null);
        // The mask uses resultColor while a result bitmap is set, otherwise maskColor; the four
        // rectangles cover everything outside the frame, offset by 1 pixel so the frame edges stay
        // clear.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        //画焦点框
        paint.setColor(laserColor);
        // Each corner is a 70x20 horizontal bar and a 20x70 vertical bar shifted 1 pixel outside
        // the frame; at the bottom corners the vertical bar stops where the horizontal one begins.
        canvas.drawRect(frame.left - 1, frame.top - 1, frame.left - 1 + LINE_WIDTH, frame.top + LINE_HEIGHT - 1, paint);
        canvas.drawRect(frame.left - 1, frame.top - 1, frame.left + LINE_HEIGHT - 1, frame.top + LINE_WIDTH - 1, paint);

        canvas.drawRect(frame.left - 1, frame.bottom - LINE_HEIGHT + 1, frame.left + LINE_WIDTH - 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.left - 1, frame.bottom - LINE_WIDTH + 1, frame.left + LINE_HEIGHT - 1, frame.bottom + 1 - LINE_HEIGHT, paint);

        canvas.drawRect(frame.right + 1 - LINE_WIDTH, frame.top - 1, frame.right + 1, frame.top - 1 + LINE_HEIGHT, paint);
        canvas.drawRect(frame.right + 1 - LINE_HEIGHT, frame.top - 1, frame.right + 1, frame.top - 1 + LINE_WIDTH, paint);

        canvas.drawRect(frame.right + 1 - LINE_WIDTH, frame.bottom + 1 - LINE_HEIGHT, frame.right + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1 - LINE_HEIGHT, frame.bottom + 1 - LINE_WIDTH, frame.right + 1, frame.bottom + 1 - LINE_HEIGHT, paint);

        // 画动态线
        int linePadding = LINE_HEIGHT;
        int lineX = frame.left + linePadding;
        int lineXEnd = frame.right - linePadding;
        // The gradient fades from transparent at each end to opaque green in the middle; it is
        // created once, so later frame changes keep the first frame's bounds.
        if (linearGradient == null) {
            linearGradient = new LinearGradient(lineX, 0, lineXEnd, 0, new int[]{0x0064e204, 0xff64e204, 0x0064e204}, null, Shader.TileMode.REPEAT);
        }
        int lineWidth = 8;
        // Example: with frame.top 200, height 400 and percent 0.25, lineY is 300 and the 8-pixel
        // line covers rows 296 to 304.
        int lineY = frame.top + (int) (frame.height() * percent);
        paint.setShader(linearGradient);
        canvas.drawRect(lineX, lineY - lineWidth / 2, lineXEnd, lineY + lineWidth / 2, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the sweep if an earlier detach cancelled it.
        if (animator != null && !animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update listener from invalidating a view that is no longer
        // attached.
        if (animator !=null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
