// Stand-in for ShareSDK's QZone platform name: only the NAME the app compares against; no share client exists here.
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
