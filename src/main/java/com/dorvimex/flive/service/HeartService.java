package com.dorvimex.flive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 心跳服务：type 0 开始，立即并每隔 INTERVAL 发出心跳广播（推流管理器收到后检测直播任务）；type 1 或销毁时停止
 */
public class HeartService extends Service {
    public static final String ACTION = "com.dorvimex.imservice.broadcast";
    public static final long INTERVAL = 10 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(new Intent(ACTION).setPackage(getPackageName()));
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(beat);
        if (intent != null && intent.getIntExtra("type", 0) == 0) {
            beat.run();
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(beat);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
