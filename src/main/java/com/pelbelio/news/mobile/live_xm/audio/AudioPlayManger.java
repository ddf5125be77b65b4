/*
 * Gives callers a static front for audio playback. Play, pause and release are sent as commands to
 * AudioPlayService, while seeking and duration go straight to XAudioPlayer.CURRENT_AUDIO. All
 * callers share one listener slot. The service's player reports to sProxyOnStateChangeListener,
 * which forwards each event to whichever listener is registered at that moment. Registering a
 * different listener swaps the slot and then calls onStateNormal on the previous one.
 */
package com.pelbelio.news.mobile.live_xm.audio;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.audio.player.OnStateChangeListener;
import com.pelbelio.news.mobile.live_xm.audio.player.XAudioPlayer;

/**
 * 总的控制音频的类
 * <p/>
 * 控制播放音频的类
 * 本身不播放，跳转到 AudioPlayService，
 * 用startService 的方式播放音频
 */

public class AudioPlayManger {

    /**
     * The single listener that currently receives playback events; while it is null, events are
     * dropped.
     */
    private static OnStateChangeListener sOnStateChangeListener;

    /**
     * 总的监听类
     */
    public static OnStateChangeListener sProxyOnStateChangeListener = new OnStateChangeListener() {
        // Each callback reads the slot at call time, so events go to the most recently registered
        // listener and are ignored while none is set.
        @Override
        public void onStateNormal() {
            if (sOnStateChangeListener != null) {
                sOnStateChangeListener.onStateNormal();
            }
        }

        @Override
        public void onStatePreparing() {
            if (sOnStateChangeListener != null) {
                sOnStateChangeListener.onStatePreparing();
            }
        }

        @Override
        public void onStatePlaying() {
            if (sOnStateChangeListener != null) {
                sOnStateChangeListener.onStatePlaying();
            }
        }

        @Override
        public void onStatePause() {
            if (sOnStateChangeListener != null) {
                sOnStateChangeListener.onStatePause();
            }
        }

        @Override
        public void onStateError() {
            if (sOnStateChangeListener != null) {
                sOnStateChangeListener.onStateError();
            }
        }

        @Override
        public void onStateAutoComplete() {
            if (sOnStateChangeListener != null) {
                sOnStateChangeListener.onStateAutoComplete();
            }
        }

        @Override
        public void onProgressChange(int bufferProgress, long progress, long total) {
            if (sOnStateChangeListener != null) {
                sOnStateChangeListener.onProgressChange(bufferProgress, progress, total);
            }
        }
    };

    /**
     * 播放音频
     */
    public static void play(Context context, String url, int positionInList) {
        // Asynchronous: the command travels as an Intent, so playback has not started when this
        // returns.
        AudioPlayService.play(context, url, positionInList);
    }

    public static void play(Context context) {
        // Sends play with no url, so the service plays whatever source it last set up.
        AudioPlayService.play(context);
    }

    /**
     * 暂停播放音频
     */
    public static void pause(Context context) {
        AudioPlayService.pause(context);
    }

    /**
     * 释放音频资源
     */
    public static void release(Context context) {
        AudioPlayService.release(context);
    }

    /**
     * 更新总的音频状态监听类
     */
    public static void updateStateChangeListener(OnStateChangeListener listener) {
        // Registering the listener that is already current does nothing, so it gets no reset.
        if (sOnStateChangeListener != listener) {
            OnStateChangeListener tmp = sOnStateChangeListener;
            sOnStateChangeListener = listener;

            //通知旧的监听恢复到初始状态
            if (tmp != null) {
                // The slot is swapped before this call, so proxy events raised from now on go to
                // the new listener, not the old one.
                tmp.onStateNormal();
            }
        }
    }

    /**
     * 是否为当前注册的监听
     */
    public static boolean isRegisterListener(OnStateChangeListener onStateChangeListener) {
        // Null never counts as registered, even while the slot is empty.
        return onStateChangeListener != null && onStateChangeListener == sOnStateChangeListener;
    }

    /**
     * 释放所有的音频播放
     */
    public static void releaseAll() {
        XAudioPlayer.releaseAllAudios();
    }

    /**
     * 拖动进度条
     */
    public static void seekTo(long progress) {
        // Does nothing when no audio is current or its media interface is not yet present.
        if (XAudioPlayer.CURRENT_AUDIO != null &&
                XAudioPlayer.CURRENT_AUDIO.mediaInterface != null) {
            XAudioPlayer.CURRENT_AUDIO.mediaInterface.seekTo(progress);
        }
    }

    /**
     * 总的时长
     */
    public static long getDuration() {
        // Returns 0 when no audio is current.
        if (XAudioPlayer.CURRENT_AUDIO == null) {
            return 0;
        }
        return XAudioPlayer.CURRENT_AUDIO.getDuration();
    }

}
