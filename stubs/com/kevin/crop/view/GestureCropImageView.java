// Stand-in for kevin crop's GestureCropImageView: pinch to zoom and drag the image under a crop rectangle, then cut it out.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {
    private static final float MAX_ZOOM = 10f;

    private final RectF crop = new RectF();
    private final ScaleGestureDetector scaler;
    private OverlayView overlay;
    private boolean scaleEnabled = true;
    private float targetAspectRatio;
    private int maxSizeX;
    private int maxSizeY;
    private float lastX;
    private float lastY;

    public GestureCropImageView(Context context) {
        super(context);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleEnabled) {
                    return false;
                }
                float f = detector.getScaleFactor();
                matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                if (listener != null) {
                    listener.onScale(currentScale());
                }
                return true;
            }
        });
    }

    protected void setOverlay(OverlayView overlay) {
        this.overlay = overlay;
        updateCropRect();
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    // Rotation gestures are not offered by this stand-in, so there is nothing to switch.
    public void setRotateEnabled(boolean enabled) {
    }

    // width / height of the crop rectangle; 0 means the image's own ratio.
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        updateCropRect();
        fit(true);
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int size) {
        maxSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        maxSizeY = size;
    }

    public void setImageToWrapCropBounds() {
        fit(false);
    }

    // The part of the image inside the crop rectangle, scaled down to the max result size if one was set.
    public Bitmap cropImage() {
        Matrix inverse = new Matrix();
        if (bitmap == null || crop.isEmpty() || !matrix.invert(inverse)) {
            return null;
        }
        RectF r = new RectF(crop);
        inverse.mapRect(r);
        int left = clamp(Math.round(r.left), bitmap.getWidth());
        int top = clamp(Math.round(r.top), bitmap.getHeight());
        int right = clamp(Math.round(r.right), bitmap.getWidth());
        int bottom = clamp(Math.round(r.bottom), bitmap.getHeight());
        if (right <= left || bottom <= top) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        if (maxSizeX > 0 && maxSizeY > 0 && (out.getWidth() > maxSizeX || out.getHeight() > maxSizeY)) {
            float k = Math.min((float) maxSizeX / out.getWidth(), (float) maxSizeY / out.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * k)),
                    Math.max(1, Math.round(out.getHeight() * k)), true);
            if (out != bitmap) {
                out.recycle();
            }
            out = scaled;
        }
        // The caller recycles the result, so never hand back the bitmap on screen.
        return out != bitmap ? out : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    void onImageLoaded() {
        updateCropRect();
        fit(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
        fit(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaler.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaler.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fit(false);
                break;
            default:
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    private void updateCropRect() {
        float pad = 16 * getResources().getDisplayMetrics().density;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        if (w <= 0 || h <= 0) {
            crop.setEmpty();
        } else {
            float ratio = targetAspectRatio > 0 ? targetAspectRatio
                    : bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : w / h;
            float cw = w;
            float ch = w / ratio;
            if (ch > h) {
                ch = h;
                cw = h * ratio;
            }
            crop.set((getWidth() - cw) / 2, (getHeight() - ch) / 2, (getWidth() + cw) / 2, (getHeight() + ch) / 2);
        }
        if (overlay != null) {
            overlay.setCropRect(crop);
        }
    }

    // Keeps the image covering the crop rectangle; reset also centres it at the smallest such scale.
    private void fit(boolean reset) {
        if (bitmap == null || crop.isEmpty()) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float min = Math.max(crop.width() / bw, crop.height() / bh);
        float scale = currentScale();
        if (reset || scale < min) {
            matrix.setScale(min, min);
            matrix.postTranslate(crop.centerX() - bw * min / 2, crop.centerY() - bh * min / 2);
        } else {
            if (scale > min * MAX_ZOOM) {
                float f = min * MAX_ZOOM / scale;
                matrix.postScale(f, f, crop.centerX(), crop.centerY());
            }
            RectF r = new RectF(0, 0, bw, bh);
            matrix.mapRect(r);
            float dx = r.left > crop.left ? crop.left - r.left : r.right < crop.right ? crop.right - r.right : 0;
            float dy = r.top > crop.top ? crop.top - r.top : r.bottom < crop.bottom ? crop.bottom - r.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(v, max));
    }
}
