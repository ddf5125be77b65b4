package com.pelbelio.news.mobile.live_xm.audio.player;

/** 音频播放状态回调 */
public interface OnStateChangeListener {
    void onStateNormal();

    void onStatePreparing();

    void onStatePlaying();

    void onStatePause();

    void onStateError();

    void onStateAutoComplete();

    /** @param bufferProgress 缓冲百分比，progress / total 单位毫秒 */
    void onProgressChange(int bufferProgress, long progress, long total);
}
