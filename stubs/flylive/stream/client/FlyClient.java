/*
 * Stand-in for flylive.stream's FlyClient, the camera + encoder + RTMP push client. There is no camera,
 * encoder or RTMP peer here: it keeps the device's state honestly (preview on/off, front or back camera,
 * the torch, which only the back camera has, the filter, whether video is sent) and treats an rtmp://
 * address as a connection that opens; anything else fails to open. Listener calls arrive on the main
 * thread. failWrite() is what a dropped network would do to a running push.
 */
package flylive.stream.client;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import flylive.stream.core.listener.ConnectionListener;
import flylive.stream.core.listener.VideoChangeListener;
import flylive.stream.filter.hardvideofilter.BaseHardVideoFilter;
import flylive.stream.model.FlyLiveConfig;

public class FlyClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private FlyLiveConfig config;
    private String rtmpAddr;
    private ConnectionListener connectionListener;
    private VideoChangeListener videoChangeListener;
    private BaseHardVideoFilter filter;
    private boolean prepared, previewing, streaming, frontCamera = true, flashOn, pushVideo = true;

    public boolean prepare(FlyLiveConfig config) {
        this.config = config;
        prepared = true;
        return true;
    }

    public void configureRtmp(FlyLiveConfig config) {
        this.config = config;
        rtmpAddr = config.getRtmpAddr();
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setVideoChangeListener(VideoChangeListener listener) {
        videoChangeListener = listener;
    }

    public void startPreview(SurfaceTexture texture, int width, int height) {
        previewing = prepared;
    }

    public void updatePreview(int width, int height) {
    }

    public void stopPreview(boolean releaseTexture) {
        previewing = false;
    }

    /** Opens the connection (result 0) when prepared with an rtmp:// address, else reports -1. */
    public void startStreaming() {
        if (streaming) return;
        boolean ok = prepared && rtmpAddr != null && rtmpAddr.startsWith("rtmp://");
        streaming = ok;
        main.post(() -> {
            if (connectionListener != null) connectionListener.onOpenConnectionResult(ok ? 0 : -1);
            boolean portrait = config == null || config.getRoatation() == FlyLiveConfig.ORIENTATION.ORIENTATION_PORTRAIT;
            if (ok && videoChangeListener != null) videoChangeListener.onVideoSizeChanged(portrait ? 720 : 1280, portrait ? 1280 : 720);
        });
    }

    public void stopStreaming() {
        if (!streaming) return;
        streaming = false;
        main.post(() -> {
            if (connectionListener != null) connectionListener.onCloseConnectionResult(0);
        });
    }

    /** The push loses its connection: the write fails with errno and the stream stops. */
    public void failWrite(int errno) {
        if (!streaming) return;
        streaming = false;
        main.post(() -> {
            if (connectionListener != null) connectionListener.onWriteError(errno);
        });
    }

    public boolean swapCamera() {
        if (!prepared) return false;
        frontCamera = !frontCamera;
        flashOn = false;
        return true;
    }

    /** Only the back camera has a torch: on the front one this fails and the torch stays off. */
    public boolean toggleFlashLight() {
        if (!prepared || frontCamera) return false;
        flashOn = !flashOn;
        return true;
    }

    public boolean getFlashLight() {
        return flashOn;
    }

    public boolean isPushVideo() {
        return pushVideo;
    }

    public void setPushVideo(boolean pushVideo) {
        this.pushVideo = pushVideo;
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        this.filter = filter;
    }

    public BaseHardVideoFilter getHardVideoFilter() {
        return filter;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }

    public void destroy() {
        stopStreaming();
        previewing = false;
        prepared = false;
    }
}
