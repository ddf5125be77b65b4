package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/** A span drawing its text in a colour inside an outlined box (the "置顶" tag). */
public class Label extends ReplacementSpan {
    private final LabelDrawable drawable;
    private int paddingH;
    private int paddingV;
    private int color;

    public Label(LabelDrawable drawable) {
        this.drawable = drawable;
    }

    public void setPadding(int horizontal, int vertical) {
        paddingH = horizontal;
        paddingV = vertical;
    }

    public void setColor(int color) {
        this.color = color;
        drawable.setColor(color);
    }

    public void setStrokeWidth(int width) {
        drawable.setStrokeWidth(width);
    }

    public void setRadius(int radius) {
        drawable.setRadius(radius);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // the box's width, plus a gap of one padding before the title
        return Math.round(paint.measureText(text, start, end)) + paddingH * 3;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int width = Math.round(paint.measureText(text, start, end)) + paddingH * 2;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int boxTop = y + fm.ascent - paddingV / 2;
        int boxBottom = y + fm.descent + paddingV / 2;
        drawable.setBounds((int) x, boxTop, (int) x + width, boxBottom);
        drawable.draw(canvas);
        int old = paint.getColor();
        paint.setColor(color);
        canvas.drawText(text, start, end, x + paddingH, y, paint);
        paint.setColor(old);
    }
}
