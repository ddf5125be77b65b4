/*
 * Stand-in for AMap map SDK's AMap controller: no map tiles or native renderer here, so it only
 * tells its listeners of camera moves and touches.
 */
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraChangeListener cameraListener;
    OnMapTouchListener touchListener;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public void setMapType(int type) { }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setOnMapTouchListener(OnMapTouchListener listener) { touchListener = listener; }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraListener = listener; }

    public void animateCamera(CameraUpdate update) {
        if (cameraListener != null) {
            cameraListener.onCameraChange(update.position);
            cameraListener.onCameraChangeFinish(update.position);
        }
    }
}
