// Stand-in for ShareSDK's ShortMessage platform name: only the NAME the app compares against; no share client exists here.
package cn.sharesdk.system.text;

public final class ShortMessage {
    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}
