// Stand-in for ShareSDK's Email platform name: only the NAME the app compares against; no share client exists here.
package cn.sharesdk.system.email;

public final class Email {
    public static final String NAME = "Email";

    private Email() {
    }
}
