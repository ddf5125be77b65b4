/*
 * Gives the WebView page two native actions: opening the login screen and asking the app to play a
 * video. Each method posts its work to the main thread.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

import org.greenrobot.eventbus.EventBus;

public class AndroidInterface {

    private Context context;
    /**
     * WebView calls JavascriptInterface methods on a background thread, so UI work and event
     * posting go through this main-looper handler.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());

    public AndroidInterface(AgentWeb agent, Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void goToLogin() {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // The implicit intent's action is built from the package name, so the login
                // activity must declare that action in its intent filter.
                String loginUrl = context.getPackageName() + ".usercenter.login";
                Intent intent = new Intent(loginUrl);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void nativePlayVideo(String videoUrl, String title) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Any subscriber to VideoPlayEvent receives the URL and title from the page, with
                // the fixed source tag "tvList".
                EventBus.getDefault().post(new VideoPlayEvent(videoUrl, "tvList", title));
            }
        });
    }
}
