// Stand-in for ShareSDK's QQ platform name: only the NAME the app compares against; no share client exists here.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
