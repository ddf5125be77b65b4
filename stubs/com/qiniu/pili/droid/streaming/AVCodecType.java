// Stand-in for Qiniu PLDroid MediaStreaming's AVCodecType: which encoders (software/hardware) the manager uses.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
