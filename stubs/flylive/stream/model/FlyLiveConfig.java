// Stand-in for flylive.stream's FlyLiveConfig: push settings (orientation, RTMP address, camera direction modes).
package flylive.stream.model;

public class FlyLiveConfig {
    public enum ORIENTATION { ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE }

    private ORIENTATION roatation = ORIENTATION.ORIENTATION_PORTRAIT;
    private String rtmpAddr;

    public static FlyLiveConfig obtain() {
        return new FlyLiveConfig();
    }

    public ORIENTATION getRoatation() {
        return roatation;
    }

    public void setRoatation(ORIENTATION roatation) {
        this.roatation = roatation;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }

    public void setRtmpAddr(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
    }

    // How camera frames are turned for the encoder; no frames are turned in this stand-in.
    public void setFrontCameraDirectionMode(int mode) {
    }

    public void setBackCameraDirectionMode(int mode) {
    }
}
