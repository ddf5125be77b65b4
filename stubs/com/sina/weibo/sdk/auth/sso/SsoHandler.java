// Stand-in for the Weibo 4.x SDK's SsoHandler: the Weibo client is not installed here, so sign-in fails.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage("Weibo client not installed"));
            }
        });
    }

    // No sign-in was started in a Weibo client, so there is no result to deliver.
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
