/*
 * Draws a small sort indicator scaled to the view's size: an up triangle in the top half and a
 * down triangle in the bottom half. changeType chooses which triangle is filled and setColor
 * changes the highlight paint, and both trigger a redraw. onDraw picks the paints from the current
 * type.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pelnelix.ventures.usercenter.R;

/**
 *描述： 排序 小icon view
 */
public class SortView extends View {
    /**
     * Set from the measure spec sizes on each onMeasure pass; every drawing method uses them as
     * the base for its fractional coordinates.
     */
    private int mWidth, mHeight;
    private Paint mPaint;
    private Paint defaultPaint;

    /**
     * Starts at 1, so a new view shows two gray outlines; any value other than 1, 2 or 3 makes
     * onDraw draw nothing.
     */
    private int type = 1;

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#dc0000"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        defaultPaint = new Paint();
        // The gray paint is used only for type 1, and setColor never changes it.
        defaultPaint.setColor(getResources().getColor(R.color.text_gray));
        defaultPaint.setAntiAlias(true);
        defaultPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * 设置选中时的颜色，默认 dc0000
     */
    public void setColor(int color1) {
        mPaint.setColor(color1);
        invalidate();
    }

    /**
     * type 1：两个都是空心，2：△实心 ▽空心，3：△空心 ▽实心
     */
    public void changeType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only types 2 and 3 use mPaint, so a color given to setColor shows only once one of those
        // types is set.
        switch (type) {
            case 1:
                drawFirstEmpty(canvas, defaultPaint);
                drawSecondEmpty(canvas, defaultPaint);
                break;
            case 2:
                drawFirst(canvas, mPaint);
                drawSecondEmpty(canvas, mPaint);
                break;
            case 3:
                drawFirstEmpty(canvas, mPaint);
                drawSecond(canvas,mPaint);
                break;
        }
    }

    /**
     * ▲
     */
    private void drawFirst(Canvas canvas, Paint paint) {
        Path path = new Path();
        // The apex is at half the width and 10% of the height, and the base is at 45% of the
        // height from 20% to 80% of the width. A 20 by 30 view gives the apex (10, 3) and the base
        // (4, 13.5) to (16, 13.5).
        path.moveTo(mWidth * 0.2f, mHeight * 0.45f);
        path.lineTo(mWidth * 0.5f, mHeight * 0.1f);
        path.lineTo(mWidth * 0.8f, mHeight * 0.45f);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * △
     */
    private void drawFirstEmpty(Canvas canvas, Paint paint) {
        // Same three points as drawFirst, drawn as separate lines so the triangle stays hollow.
        canvas.drawLine(mWidth * 0.2f, mHeight * 0.45f, mWidth * 0.5f, mHeight * 0.1f, paint);
        canvas.drawLine(mWidth * 0.8f, mHeight * 0.45f, mWidth * 0.5f, mHeight * 0.1f, paint);
        canvas.drawLine(mWidth * 0.2f, mHeight * 0.45f, mWidth * 0.8f, mHeight * 0.45f, paint);
    }

    /**
     * ▼
     */
    private void drawSecond(Canvas canvas, Paint paint) {
        Path path = new Path();
        // Mirror of the up triangle, with the base at 55% of the height and the apex at 90%,
        // leaving a gap between the two. The 20 by 30 view gives a base at y 16.5 and the apex
        // (10, 27).
        path.moveTo(mWidth * 0.2f, mHeight * 0.55f);
        path.lineTo(mWidth * 0.5f, mHeight * 0.9f);
        path.lineTo(mWidth * 0.8f, mHeight * 0.55f);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * ▽
     */
    private void drawSecondEmpty(Canvas canvas, Paint paint) {
        canvas.drawLine(mWidth * 0.2f, mHeight * 0.55f, mWidth * 0.5f, mHeight * 0.9f, paint);
        canvas.drawLine(mWidth * 0.8f, mHeight * 0.55f, mWidth * 0.5f, mHeight * 0.9f, paint);
        canvas.drawLine(mWidth * 0.2f, mHeight * 0.55f, mWidth * 0.8f, mHeight * 0.55f, paint);
    }
}
