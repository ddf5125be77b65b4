package com.pelbelio.news.mobile.live_xm.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 基于 MediaPlayer 的音频播放器；同一时间只有一个 CURRENT_AUDIO 在播放
 */
public class XAudioPlayer {
    public static XAudioPlayer CURRENT_AUDIO;

    public final MediaInterface mediaInterface = new MediaInterface();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private OnStateChangeListener listener;
    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private int buffer;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (listener != null)
                    listener.onProgressChange(buffer, player.getCurrentPosition(), player.getDuration());
                handler.postDelayed(this, 300);
            }
        }
    };

    public XAudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setUp(String url) {
        reset();
        this.url = url;
    }

    public void play() {
        if (url == null) return;
        if (player != null && prepared) {
            player.start();
            CURRENT_AUDIO = this;
            if (listener != null) listener.onStatePlaying();
            handler.post(progressTask);
            return;
        }
        if (player != null) return; // 正在准备
        if (CURRENT_AUDIO != null && CURRENT_AUDIO != this) CURRENT_AUDIO.reset();
        CURRENT_AUDIO = this;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            play();
        });
        player.setOnBufferingUpdateListener((mp, percent) -> buffer = percent);
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (listener != null) listener.onStateAutoComplete();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            if (listener != null) listener.onStateError();
            return true;
        });
        if (listener != null) listener.onStatePreparing();
        try {
            player.setDataSource(context, android.net.Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (listener != null) listener.onStateError();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTask);
            if (listener != null) listener.onStatePause();
        }
    }

    public void reset() {
        boolean had = player != null;
        release();
        if (had && listener != null) listener.onStateNormal();
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) player.release();
        player = null;
        prepared = false;
        buffer = 0;
        if (CURRENT_AUDIO == this) CURRENT_AUDIO = null;
    }

    public static void releaseAllAudios() {
        if (CURRENT_AUDIO != null) CURRENT_AUDIO.reset();
    }

    /** 对当前播放器的跳转 */
    public class MediaInterface {
        public void seekTo(long time) {
            if (player != null && prepared) player.seekTo((int) time);
        }
    }
}
