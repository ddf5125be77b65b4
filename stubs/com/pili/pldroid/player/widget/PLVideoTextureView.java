// Stand-in for PLDroid Player's PLVideoTextureView (Qiniu): plays the path with Android's MediaPlayer
// on a TextureView; streams MediaPlayer cannot open (rtmp...) end in the error listener.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnImageCapturedListener;

import java.io.ByteArrayOutputStream;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean looping, prepared, wantPlay;
    private int buffer;
    private View bufferingIndicator, coverView;
    private PLOnErrorListener errorListener;
    private PLOnImageCapturedListener capturedListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                surface = new Surface(st);
                if (player != null) player.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setMediaController(IMediaController controller) {
        if (controller != null) controller.setMediaPlayer(this);
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnImageCapturedListener(PLOnImageCapturedListener listener) {
        capturedListener = listener;
    }

    public void setDisplayAspectRatio(int ratio) { // the texture always fills this view
    }

    /** Captures the current frame after the delay and hands it to the captured listener (null when no frame). */
    public void captureImage(long delayMs) {
        postDelayed(() -> {
            if (capturedListener == null) return;
            Bitmap bitmap = textureView.getBitmap();
            byte[] data = null;
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                data = out.toByteArray();
            }
            capturedListener.onImageCaptured(data);
        }, delayMs);
    }

    private void open() {
        release();
        if (path == null) return;
        showBuffering(true);
        player = new MediaPlayer();
        player.setLooping(looping);
        if (surface != null) player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            showBuffering(false);
            if (wantPlay) start();
        });
        player.setOnBufferingUpdateListener((mp, percent) -> buffer = percent);
        player.setOnErrorListener((mp, what, extra) -> {
            fail();
            return true;
        });
        try {
            player.setDataSource(getContext(), Uri.parse(path));
            player.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    private void fail() {
        release();
        showBuffering(false);
        if (errorListener != null) errorListener.onError(PLOnErrorListener.ERROR_CODE_IO_ERROR);
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(show ? VISIBLE : GONE);
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        buffer = 0;
    }

    @Override
    public void start() {
        wantPlay = true;
        if (player == null && path != null) open();
        if (player != null && prepared) {
            player.start();
            if (coverView != null) coverView.setVisibility(GONE);
        }
    }

    @Override
    public void pause() {
        wantPlay = false;
        if (player != null && prepared && player.isPlaying()) player.pause();
    }

    public void stopPlayback() {
        wantPlay = false;
        release();
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (player != null && prepared) player.seekTo((int) pos);
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return buffer;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }
}
