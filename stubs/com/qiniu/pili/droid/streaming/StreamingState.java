// Stand-in for Qiniu PLDroid MediaStreaming's StreamingState: the states the manager reports.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, DISCONNECTED, AUDIO_RECORDING_FAIL, OPEN_CAMERA_FAIL
}
