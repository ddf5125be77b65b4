package com.pelnelix.ventures.share.login;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Starts a third-party sign-in (1 QQ, 2 WeChat, 3 Weibo) through LoginActivity; the listener hears
 * its result.
 */
public class LoginUtil {

    public interface LoginListener {
        void onComplete(int type, HashMap<String, Object> data);

        void onError(int type, String msg);

        void onCancel(int type);
    }

    public static void Login(int type, Activity activity, LoginListener listener) {
        LoginActivity.setLoginListener(listener);
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("type", type));
    }
}
