/*
 * Reports this app's network speed to a listener through a TrafficSpeedMonitor, which is given the
 * handler and the app's uid. Enabling twice keeps the one monitor; disabling stops and drops it,
 * so enabling again creates and starts a new one.
 */
package com.dorvimex.flive.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvimex.flive.filter.TrafficSpeedMonitor;

public class FLNetSpeedManager {
    private Context context;
    private NetSpeedListener listener;
    /**
     * Created with no looper, so it binds to the constructing thread's looper; only messages with
     * what == 1 go to the listener, with obj turned to a string, and they are dropped while no
     * listener is set.
     */
    private Handler speedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && listener != null) {
                listener.ShowNetSpeed(msg.obj + "");
            }
            super.handleMessage(msg);
        }
    };
    private TrafficSpeedMonitor speedMonitor;

    public FLNetSpeedManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetSpeedEnable(boolean netSpeedEnable) {
        if (netSpeedEnable) {
            if (speedMonitor == null) {
                speedMonitor = new TrafficSpeedMonitor(context, speedHandler, TrafficSpeedMonitor.getAppUid(context));
                speedMonitor.start();
            }
        } else {
            unRegisterNetSpeed();
        }
    }

    public void setNetSpeedListener(NetSpeedListener listener) {
        this.listener = listener;
    }

    public void unRegisterNetSpeed() {
        if (speedMonitor != null) {
            speedMonitor.stop();
            speedMonitor = null;
        }
    }

    public interface NetSpeedListener {
        public void ShowNetSpeed(String speed);
    }
}
