package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/** An outlined rounded box, the frame of a {@link Label}. */
public class LabelDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public LabelDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    void setColor(int color) {
        paint.setColor(color);
    }

    void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        RectF r = new RectF(getBounds());
        r.inset(half, half);
        canvas.drawRoundRect(r, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
