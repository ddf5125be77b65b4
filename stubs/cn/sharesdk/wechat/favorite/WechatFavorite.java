// Stand-in for ShareSDK's WechatFavorite platform name: only the NAME the app compares against; no share client exists here.
package cn.sharesdk.wechat.favorite;

public final class WechatFavorite {
    public static final String NAME = "WechatFavorite";

    private WechatFavorite() {
    }
}
