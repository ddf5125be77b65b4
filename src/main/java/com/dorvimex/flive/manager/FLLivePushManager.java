/*
 * Runs one live push session per process: getInstance records the application context before the
 * holder first builds the single instance, whose constructor creates the stream client, config,
 * API client and main handler. A caller gets task details through prepareLive, calls prepare and
 * startPreview for the camera, then startLive asks the server to create the task. On success with
 * a non-empty input address, the RTMP target is set, streaming begins and the heartbeat service
 * starts, whose broadcasts send checkTask requests. stopLive asks the server to stop the task,
 * then stops streaming and the heartbeat; outcomes go to the one registered FLLivePushCallBack.
 */
package com.dorvimex.flive.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dorvimex.flive.api.LiveApiClient;
import com.dorvimex.flive.api.RxSchedulers;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.base.BaseSubscriberCallBack;
import com.dorvimex.flive.config.LiveFilter;
import com.dorvimex.flive.filter.FilterFactory;
import com.dorvimex.flive.model.PrepareLive;
import com.dorvimex.flive.model.StartLive;
import com.dorvimex.flive.service.HeartService;

import flylive.stream.client.FlyClient;
import flylive.stream.core.listener.ConnectionListener;
import flylive.stream.core.listener.VideoChangeListener;
import flylive.stream.model.FlyLiveConfig;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 推流Manager（提供推流功能）
 */
public class FLLivePushManager {

    /**
     * Static so the constructor can read it; only the first non-null context passed to getInstance
     * is kept, as its application context.
     */
    private static Context appContext;
    private CompositeSubscription subscriptions;
    private FlyLiveConfig liveConfig;
    private LiveApiClient liveApi;
    private FlyClient streamClient;
    /**
     * Set only after the receiver is registered, so stopHeartService unregisters only when a
     * registration happened and a second stop does nothing.
     */
    private boolean receiverRegistered = false;
    private LiveFilter liveFilter = LiveFilter.ORIGINAL;
    private boolean pushVideo = true;
    /**
     * Becomes true only after startStreaming in a successful create-task reply; stopLive reads it
     * to decide between stopping the stream and reporting Failed.
     */
    private boolean liveStarted = false;
    private FLLivePushCallBack callBack;

    /**
     * Room and channel ids of the session in progress; heartBeat and stopLive use it, and null
     * means no session, so both return or fail early.
     */
    private PrepareLive currentLive = null;
    /**
     * Built with no looper argument, so it binds to the looper of the thread that first calls
     * getInstance; stopLive posts heartbeat teardown and the end callback through it.
     */
    Handler mainHandler = null;

    private FLLivePushManager() {
        streamClient = new FlyClient();
        liveConfig = FlyLiveConfig.obtain();
        liveApi = LiveApiClient.getInstance(appContext);
        mainHandler = new Handler();
    }

    /**
     * 发布任务
     */
    private void requestStartLive(PrepareLive model) {
        // Room and channel ints become strings by concatenation, e.g. room 12 and channel 3 are
        // sent as "12" and "3".
        addSubscrebe(liveApi.createTask(model.getRoom_id() + "", model.getChannel_id() + "")
                .compose(RxSchedulers.<BaseMain<StartLive>>ioToMain())
                .subscribe(new BaseSubscriberCallBack<>(new BaseCallBack<BaseMain<StartLive>>() {
                    @Override
                    public void onSuccess(BaseMain<StartLive> result) {
                        // The address is written to the config before the empty check, so an empty
                        // reply still replaces any earlier address.
                        liveConfig.setRtmpAddr(result.getParams().getInput());
                        if (!TextUtils.isEmpty(result.getParams().getInput())) {
                            streamClient.configureRtmp(liveConfig);
                            // Connection and size events from the stream client are passed to the
                            // registered callback with their raw codes unchanged.
                            streamClient.setConnectionListener(new ConnectionListener() {
                                @Override
                                public void onCloseConnectionResult(int i) {
                                    callBack.onCloseConnectionResult(i);
                                }

                                @Override
                                public void onOpenConnectionResult(int i) {
                                    callBack.onOpenConnectionResult(i);
                                }

                                @Override
                                public void onWriteError(int i) {
                                    callBack.onWriteError(i);
                                }
                            });
                            streamClient.setVideoChangeListener(new VideoChangeListener() {
                                @Override
                                public void onVideoSizeChanged(int i, int i1) {
                                    callBack.onVideoSizeChanged(i, i1);
                                }
                            });
                            // Streaming starts before liveStarted is set and the heartbeat begins,
                            // so a stop request that returns later sees liveStarted true only once
                            // the stream was started.
                            streamClient.startStreaming();
                            liveStarted = true;

                            //开启心跳
                            startHeartService();
                            if (callBack != null) {
                                callBack.startLiveStatus(LiveStatus.Successed);
                            }
                        } else {
                            // An empty input address counts as a failed start: nothing is streamed
                            // and no heartbeat runs.
                            liveStarted = false;
                            if (callBack != null) {
                                callBack.startLiveStatus(LiveStatus.Failed);
                            }
                        }
                    }

                    @Override
                    public void tips(int code, String errorMsg) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failed create-task request leaves the stream untouched and reports
                        // Failed.
                        liveStarted = false;
                        if (callBack != null) {
                            callBack.startLiveStatus(LiveStatus.Failed);
                        }
                    }
                })));
    }

    @NonNull
    public static FLLivePushManager getInstance(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        return InstanceHolder.instance;
    }

    /**
     * 开启心跳包服务
     */
    protected void startHeartService() {
        // 接收心跳广播，发送心跳包
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered before the service starts, so no heartbeat broadcast is
        // missed; type 0 in the intent starts it and stopHeartService sends type 1.
        intentFilter.addAction(HeartService.ACTION);
        appContext.registerReceiver(heartBeatReceiver, intentFilter);

        Intent heartBeatIntent = new Intent(appContext, HeartService.class);
        heartBeatIntent.putExtra("type", 0);
        appContext.startService(heartBeatIntent);
        receiverRegistered = true;
    }

    /**
     * Runs on the main thread; each broadcast with HeartService.ACTION triggers one checkTask
     * request through sendHeartBeatPacket.
     */
    protected BroadcastReceiver heartBeatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(HeartService.ACTION)) {
                Log.e("", "sendHeartBeatPacket========222===" + Thread.currentThread()
                        .getId());
                sendHeartBeatPacket();
            }
        }
    };

    /**
     * Creates the composite lazily, so requests added after unSubscribe go into a fresh one.
     */
    public void addSubscrebe(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * 停止心跳包服务
     */
    protected void stopHeartService() {

        // Unregisters the receiver, clears the flag and stops the service only if
        // startHeartService ran since the last stop.
        if (receiverRegistered) {
            appContext.unregisterReceiver(heartBeatReceiver);
            receiverRegistered = false;
            Intent heartBeatIntent = new Intent(appContext, HeartService.class);
            heartBeatIntent.putExtra("type", 1);
            appContext.stopService(heartBeatIntent);
        }

    }

    /**
     * Stops the heartbeat and releases the stream client; pending server requests stay until
     * unSubscribe.
     */
    public void destroy() {
        stopHeartService();
        if (streamClient != null) {
            streamClient.destroy();
        }
    }

    public boolean getFlashLight() {
        return streamClient.getFlashLight();
    }

    public FlyLiveConfig getLiveConfig() {
        return liveConfig;
    }

    public LiveFilter getLiveFilter() {
        return liveFilter;
    }

    public boolean getPushVideo() {
        // Refreshes the cached flag from the stream client, so the value reflects the client, not
        // only the last setPushVideo.
        pushVideo = streamClient.isPushVideo();
        return pushVideo;
    }

    public void heartBeat() {
        // No request is made before startLive has stored a session.
        if (currentLive == null) {
            return;
        }
        addSubscrebe(liveApi.checkTask(currentLive.getRoom_id() + "", currentLive.getChannel_id() + "")
                .compose(RxSchedulers.<BaseMain<String>>ioToMain())
                .subscribe(new BaseSubscriberCallBack<>(new BaseCallBack<BaseMain<String>>() {
                    // The check result is not used; each callback is empty.
                    @Override
                    public void onSuccess(BaseMain<String> result) {
                    }

                    @Override
                    public void tips(int code, String errorMsg) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                })));
    }

    public boolean isMute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMicrophoneMute();
    }

    public void prepare() {
        // Camera direction modes depend on orientation: landscape gives back 16 and front 0x10 | 1
        // = 17, portrait gives back 32 and front 0x20 | 1 = 33, so each front value is the back
        // value with the low bit set.
        if (liveConfig.getRoatation() == FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE) {
            liveConfig.setBackCameraDirectionMode(16);
            liveConfig.setFrontCameraDirectionMode(0x10 | 1);
        } else {
            liveConfig.setFrontCameraDirectionMode(0x20 | 1);
            liveConfig.setBackCameraDirectionMode(32);
        }

        streamClient.prepare(liveConfig);
    }

    /**
     * The caller's callback receives the prepare-task result directly; nothing is stored here, so
     * the returned PrepareLive must be passed to startLive.
     */
    public void prepareLive(String taskID, @NonNull BaseCallBack<BaseMain<PrepareLive>> callBack) {
        addSubscrebe(liveApi.prepareTask(taskID).compose(RxSchedulers.<BaseMain<PrepareLive>>ioToMain())
                .subscribe(new BaseSubscriberCallBack<>(callBack)));
    }

    public void sendHeartBeatPacket() {
        heartBeat();
    }

    public void setCallBack(FLLivePushCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces the config object; later prepare and requestStartLive calls use the new one.
     */
    public void setLiveConfig(FlyLiveConfig liveConfig) {
        this.liveConfig = liveConfig;
    }

    /**
     * Keeps the chosen filter for getLiveFilter and applies a matching hardware filter built by
     * FilterFactory.
     */
    public void setLiveFilter(LiveFilter filter) {
        this.liveFilter = filter;
        streamClient.setHardVideoFilter(FilterFactory.createFilter(liveFilter));
    }

    public void setPushVideo(boolean pushVideo) {
        this.pushVideo = pushVideo;
        streamClient.setPushVideo(this.pushVideo);
    }

    public void startLive(PrepareLive model) {
        // Cleared before the request so an earlier session's flag cannot make stopLive stop a
        // stream that this start never opened.
        liveStarted = false;
        // Stored even when null, which also makes heartBeat a no-op.
        currentLive = model;
        if (currentLive == null) {
            if (callBack != null) {
                callBack.startLiveStatus(LiveStatus.Failed);
            }
        } else {
            requestStartLive(model);
        }
    }

    public void startPreview(SurfaceTexture texture, int width, int height) {
        if (streamClient != null) {
            streamClient.startPreview(texture, width, height);
        }
    }

    public void stopLive() {
        // Without a session no server call is made and the end status is Failed at once.
        if (currentLive == null) {
            if (callBack != null) {
                callBack.endLiveStatus(LiveStatus.Failed);
            }
        } else {
            addSubscrebe(liveApi.stopTask(currentLive.getRoom_id() + "", currentLive.getChannel_id() + "")
                    .compose(RxSchedulers.<BaseMain<StartLive>>ioToMain())
                    .subscribe(new BaseSubscriberCallBack<>(new BaseCallBack<BaseMain<StartLive>>() {
                        @Override
                        public void onSuccess(BaseMain<StartLive> result) {
                            // The server stopped the task; the stream is stopped only if it had
                            // been started.
                            if (liveStarted) {
                                // stopStreaming runs on a new thread, then the heartbeat teardown
                                // and Successed callback run through mainHandler after it returns.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        streamClient.stopStreaming();
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                stopHeartService();
                                                if (callBack != null) {
                                                    callBack.endLiveStatus(LiveStatus.Successed);
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                // Reports Failed when no stream was running, even though the
                                // server accepted the stop.
                                if (callBack != null) {
                                    callBack.endLiveStatus(LiveStatus.Failed);
                                }
                            }
                        }

                        // A tips reply also counts as a failed stop.
                        @Override
                        public void tips(int code, String errorMsg) {
                            if (callBack != null) {
                                callBack.endLiveStatus(LiveStatus.Failed);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(String errorMsg) {
                            if (callBack != null) {
                                callBack.endLiveStatus(LiveStatus.Failed);
                            }
                        }
                    })));
        }
    }

    public void stopPreview(boolean clearLastFrame) {
        if (streamClient != null) {
            streamClient.stopPreview(clearLastFrame);
        }
    }

    public void switchmute(Context context, boolean mute) {
        // Saves the current audio mode, sets the microphone mute while in MODE_IN_COMMUNICATION,
        // then restores the saved mode.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = am.getMode();
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setMicrophoneMute(mute);
        am.setMode(mode);
    }

    public boolean toggleCamera() {
        return streamClient.swapCamera();
    }

    public boolean toggleFlashLight() {
        return streamClient.toggleFlashLight();
    }

    /**
     * Dropping the reference matters: an unsubscribed CompositeSubscription unsubscribes anything
     * added to it later, so addSubscrebe must build a new one.
     */
    public void unSubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    public void updatePreview(int w, int h) {
        if (streamClient != null) {
            streamClient.updatePreview(w, h);
        }
    }

    /**
     * Holder idiom: the instance is created once, when getInstance first reads this field during
     * class initialization.
     */
    private static class InstanceHolder {
        private static final FLLivePushManager instance = new FLLivePushManager();
    }

    /**
     * Receives start and end status plus connection and video-size events forwarded from the
     * stream client.
     */
    public interface FLLivePushCallBack {

        /**
         * 结束直播
         */
        public void endLiveStatus(LiveStatus status);

        public void onCloseConnectionResult(int i);

        public void onOpenConnectionResult(int i);

        public void onVideoSizeChanged(int i, int i1);

        public void onWriteError(int i);

        /**
         * 开始直播
         */
        public void startLiveStatus(LiveStatus status);
    }

    public enum LiveStatus {
        /**
         * 直播成功/直播失败
         */
        Failed, Successed
    }
}
