/*
 * Draws a label shaped like a rectangle with a pointed right end, filled with a settable color,
 * and centers a line of white text over the rectangular part. setColor and setText store the value
 * and redraw, and onDraw rebuilds the shape from the latest measured size.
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

/**
 *描述： 标签view 可以自己去设置
 */
public class TagView extends View {
    private int mWidth, mHeight;
    private Paint pathPaint, textPaint;
    private Path mPath;
    private String tag = "";

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        pathPaint = new Paint();
        textPaint = new Paint();
        mPath = new Path();

        pathPaint.setColor(Color.parseColor("#dc0000"));
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(sp2px(getContext(), 10));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void setColor(int color) {
        pathPaint.setColor(color);
        invalidate();
    }

    public void setText(String txt) {
        tag = txt;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        // The point begins at 90% of the width; for a 50 by 20 view the outline runs (0,0),
        // (45,0), (50,10), (45,20), (0,20).
        mPath.moveTo(0, 0);
        mPath.lineTo(mWidth * 9f / 10f, 0);
        mPath.lineTo(mWidth, mHeight / 2f);
        mPath.lineTo(mWidth * 9f / 10f, mHeight);
        mPath.lineTo(0, mHeight);
        mPath.close();
        canvas.drawPath(mPath, pathPaint);

        //文字垂直居中的基线
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float top = metrics.top;
        float bottom = metrics.bottom;
        // top is negative and bottom is positive, so subtracting their average centers the glyph
        // box on mHeight/2. With top -11, bottom 3 and a height of 20, the baseline is 10 + 5.5 -
        // 1.5 = 14.
        int baseline = (int) (mHeight / 2f - top / 2f - bottom / 2f);
        // 0.45 of the width is the middle of the rectangular part, and the paint is
        // center-aligned.
        canvas.drawText(tag, mWidth * 0.45f, baseline, textPaint);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 sp at a scaledDensity of
        // 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (spValue * fontScale + 0.5f);
    }

}
