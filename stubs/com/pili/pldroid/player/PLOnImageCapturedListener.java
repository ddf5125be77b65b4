// Stand-in for PLDroid Player's PLOnImageCapturedListener (Qiniu): the captured frame as JPEG bytes.
package com.pili.pldroid.player;

public interface PLOnImageCapturedListener {
    void onImageCaptured(byte[] data);
}
