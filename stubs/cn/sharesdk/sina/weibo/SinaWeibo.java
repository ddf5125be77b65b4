// Stand-in for ShareSDK's SinaWeibo platform name: only the NAME the app compares against; no share client exists here.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
