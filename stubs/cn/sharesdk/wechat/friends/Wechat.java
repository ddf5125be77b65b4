// Stand-in for ShareSDK's Wechat platform name: only the NAME the app compares against; no share client exists here.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
