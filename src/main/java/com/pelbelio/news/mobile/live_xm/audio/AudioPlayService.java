/*
 * Runs one XAudioPlayer inside a started service. The static helpers pack a command, an optional
 * url and a list position into an Intent. onStartCommand decodes it, sets up a new source when
 * needed, then plays, pauses or resets. The player is created in onCreate with the manager's proxy
 * listener and released in onDestroy.
 */
package com.pelbelio.news.mobile.live_xm.audio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelbelio.news.mobile.live_xm.audio.player.XAudioPlayer;

/**
 * 实现后台播放的 service，
 * 通过startService 方式接收播放命令
 */

public class AudioPlayService extends Service {

    private static final String AUDIO_URL = "PLAY_URL";
    private static final String POSITION_IN_LIST = "POSITION_IN_LIST";
    private static final String CMD = "CMD";

    private XAudioPlayer xAudioPlayer;
    /**
     * Position of the last command received. It is -1 when none is known, which is also what any
     * command without a position leaves here.
     */
    private int lastPositionInList = -1;

    private static final int CMD_RELEASE = 3;
    private static final int CMD_PAUSE = 2;
    private static final int CMD_PLAY = 1;

    public static void play(Context context, String url, int positionInList) {
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(AUDIO_URL, url);
        intent.putExtra(CMD, CMD_PLAY);
        intent.putExtra(POSITION_IN_LIST, positionInList);
        context.startService(intent);
    }

    public static void play(Context context) {
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(CMD, CMD_PLAY);
        context.startService(intent);
    }

    public static void pause(Context context) {
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(CMD, CMD_PAUSE);
        context.startService(intent);
    }

    public static void release(Context context) {
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra(CMD, CMD_RELEASE);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        xAudioPlayer = new XAudioPlayer(this);
        // Routing events through the proxy lets the manager change listeners without touching the
        // player.
        xAudioPlayer.setStateChangeListener(AudioPlayManger.sProxyOnStateChangeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers a null intent
        if (xAudioPlayer == null || intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // An intent without a CMD extra is handled as release.
        int cmd = intent.getIntExtra(CMD, CMD_RELEASE);
        String playUrl = intent.getStringExtra(AUDIO_URL);
        int positionInList = intent.getIntExtra(POSITION_IN_LIST, -1);

        // A url triggers setUp only when its position differs from the last one, or when no
        // position is remembered. For example, play(url, 3) twice in a row sets up once. A pause()
        // in between stores -1, so the next play(url, 3) sets up again.
        if (!TextUtils.isEmpty(playUrl) && (positionInList != lastPositionInList || lastPositionInList == -1)) {
            xAudioPlayer.setUp(playUrl);
        }
        lastPositionInList = positionInList;

        switch (cmd) {
            case CMD_PLAY:
                xAudioPlayer.play();
                break;
            case CMD_PAUSE:
                xAudioPlayer.pause();
                break;
            case CMD_RELEASE:
                xAudioPlayer.reset();
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The listener is detached before releaseAllAudios, so events raised during release are
        // not forwarded through the proxy.
        xAudioPlayer.setStateChangeListener(null);
        XAudioPlayer.releaseAllAudios();
        super.onDestroy();
    }
}
