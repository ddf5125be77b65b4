/*
 * Stand-in for Qiniu PLDroid MediaStreaming's MediaStreamingManager (camera capture, encoding and RTMP push).
 * No camera, encoder or RTMP server here: it keeps the session's state honestly and reports it to the state
 * listener on the main thread as the SDK would. resume() opens the "camera" (PREPARING, READY); startStreaming()
 * needs READY and an rtmp:// publish URL (CONNECTING, STREAMING; another scheme gives IOERROR); stopStreaming()
 * and pause() end the push (SHUTDOWN). injectError() is what the network or the device can do to a session:
 * IOERROR and DISCONNECTED drop the push (after DISCONNECTED the SDK asks the session listener to restart),
 * OPEN_CAMERA_FAIL closes the camera, AUDIO_RECORDING_FAIL is only reported.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamingProfile profile;
    private CameraStreamingSetting.FaceBeautySetting faceBeauty;
    private int cameraId;
    private boolean prepared, ready, streaming;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
    }

    public synchronized boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        this.profile = profile;
        cameraId = setting.getCameraId();
        faceBeauty = setting.getFaceBeautySetting();
        prepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public synchronized void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    // The preview is not drawn here, so there is nothing to turn.
    public void notifyActivityOrientationChanged() {
    }

    public synchronized boolean resume() {
        if (!prepared) return false;
        if (!ready) {
            ready = true;
            report(StreamingState.PREPARING);
            report(StreamingState.READY);
        }
        return true;
    }

    public synchronized void pause() {
        ready = false;
        stopStreaming();
    }

    public synchronized boolean startStreaming() {
        if (!ready || streaming || profile == null || profile.getPublishUrl() == null) return false;
        if (!"rtmp".equalsIgnoreCase(profile.getPublishUrl().getScheme())) {
            report(StreamingState.IOERROR);
            return false;
        }
        streaming = true;
        report(StreamingState.CONNECTING);
        report(StreamingState.STREAMING);
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) return false;
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public synchronized boolean switchCamera() {
        if (!ready) return false;
        cameraId = 1 - cameraId;
        return true;
    }

    public synchronized void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        faceBeauty = setting;
    }

    public synchronized void destroy() {
        streaming = ready = prepared = false;
        stateListener = null;
        sessionListener = null;
    }

    public synchronized void injectError(StreamingState state) {
        if (state == StreamingState.IOERROR || state == StreamingState.DISCONNECTED || state == StreamingState.OPEN_CAMERA_FAIL)
            streaming = false;
        if (state == StreamingState.OPEN_CAMERA_FAIL) ready = false;
        report(state);
        if (state == StreamingState.DISCONNECTED) main.post(() -> {
            if (sessionListener != null) sessionListener.onRestartStreamingHandled(0);
        });
    }

    public synchronized boolean isStreaming() {
        return streaming;
    }

    public synchronized int getCameraId() {
        return cameraId;
    }

    public synchronized CameraStreamingSetting.FaceBeautySetting getFaceBeautySetting() {
        return faceBeauty;
    }

    public synchronized String getPublishUrl() {
        return profile == null || profile.getPublishUrl() == null ? null : profile.getPublishUrl().toString();
    }

    private void report(StreamingState state) {
        main.post(() -> {
            StreamingStateChangedListener l = stateListener;
            if (l != null) l.onStateChanged(state, null);
        });
    }
}
