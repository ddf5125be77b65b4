// Stand-in for ShareSDK's WechatMoments platform name: only the NAME the app compares against; no share client exists here.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
