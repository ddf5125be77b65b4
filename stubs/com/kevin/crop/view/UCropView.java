// Stand-in for kevin crop's UCropView: a GestureCropImageView with an OverlayView on top, sharing one crop rectangle.
package com.kevin.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, new GestureCropImageView(context), new OverlayView(context));
    }

    // Takes the two views made, so that a subclass can hand in its own kinds of them.
    protected UCropView(Context context, AttributeSet attrs, GestureCropImageView cropImageView, OverlayView overlayView) {
        super(context, attrs);
        this.cropImageView = cropImageView;
        this.overlayView = overlayView;
        cropImageView.setOverlay(overlayView);
        addView(cropImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(overlayView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
