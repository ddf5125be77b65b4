// Stand-in for PLDroid Player's PLOnErrorListener (Qiniu).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_IO_ERROR = -3;

    boolean onError(int errorCode);
}
