/*
 * Runs a live camera stream with built-in face beauty, pushes it to the publish URL passed in the
 * Intent, and reports the live's start and end to the server. onCreate reads the Intent extras and
 * wires the views, then pushStreaming prepares MediaStreamingManager and reports status 1 through
 * option. The start button restarts streaming on a worker thread and starts a once-a-second
 * TimeHandler tick, which shows the elapsed time until endTime passes. Closing or reaching the end
 * reports status 2 or 3, and exit finishes the activity. The orientation listener rotates the
 * screen only until streaming starts.
 */
package com.pelbelio.news.mobile.live_xm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.uicore.widget.dialog.LoadingDialog;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.util.log.LogUtil;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.LiveOnOffRep;
import com.pelbelio.news.mobile.live_xm.ui.CameraPreviewFrameView;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 使用SW编码器推流的Activity
 */
public class SWCameraStreamingActivity extends Activity implements StreamingStateChangedListener , View.OnClickListener {
    /**
     * Read from the "stream_publish_url" extra in onCreate before pushStreaming uses it; a
     * URISyntaxException from setPublishUrl skips the rest of the setup, including option(1).
     */
    private String publishURLFromServer;
    private static final String POWER_LOCK = "SWCameraStreamingActivity";
    private MediaStreamingManager mMediaStreamingManager;

    private CameraStreamingSetting setting;
    private StreamingProfile mProfile;

    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Set to true only when the manager reports READY; until then the start button only shows a
     * toast.
     */
    private boolean isReady_;
    /**
     * Set on the first start press and never cleared; after that, start opens the close dialog and
     * onResume offers a reconnect.
     */
    private boolean isStart;
    private CameraPreviewFrameView cameraPreviewFrameView;
    ImageView switchCamera, closeThis;
    private ImageView startImv;
    private boolean cameraFront;

    private LoadingDialog loadingDialog;

    /**
     * Each dialog is built on first use and reused after that; a show call is skipped while it is
     * already showing.
     */
    private AlertDialog disconnectDialog, closeDialog,endDialog;
    private MyOrientationListener orientationListener;
    /**
     * Epoch milliseconds from the "end_time" extra. With the default 0, every time check treats
     * the live as over: showDisconnected and DISCONNECTED do nothing, and the first tick opens the
     * end dialog.
     */
    private long endTime;

    public TextView pushTimeTv;
    TimeHandler handler;
    /**
     * Advanced only by TimeHandler, one step per tick message.
     */
    public int timeCount = 0;//推流时长（秒）

    int live_id;
    /**
     * Holds the server-call subscriptions; onDestroy clears them so no result callback runs after
     * destroy.
     */
    private Disposables disposables = new Disposables();

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Mirrors butyState and picks which beauty level showSeekBar loads into the bar.
        int seekbarFlag = 1; //1：美颜；2：美白；3：红润
        if (id == R.id.switch_camera) {
            cameraFront = !cameraFront;
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.switchCamera();
            }
        } else if (id == R.id.close_this) {
            showClose();
        } else if (id == R.id.tc_mopi) {
            butyState = 1;
            seekbarFlag = 1;
            showSeekBar(seekbarFlag);
        } else if (id == R.id.tc_meibai) {
            butyState = 2;
            seekbarFlag = 2;
            showSeekBar(seekbarFlag);
        } else if (id == R.id.tc_hongrun) {
            butyState = 3;
            seekbarFlag = 3;
            showSeekBar(seekbarFlag);
        } else if (id == R.id.start) {
            // The manager must have reported READY before streaming can start.
            if (!isReady_) {
                ToastUtil.showToast("正在初始化");
                return;
            }
            // A second press does not stop the stream at once; it asks for confirmation, and the
            // dialog ends the live through option(2).
            if (isStart) {
                showClose();
                return;
            }

            isStart = true;
            startImv.setImageResource(R.mipmap.live_push_stop);

            // Orientation is frozen from here on. PORTRAIT encodes as PORT; any other requested
            // orientation, reverse landscape included, encodes as LAND.
            orientationListener.disable();
            StreamingProfile.ENCODING_ORIENTATION mode = ((getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ? StreamingProfile.ENCODING_ORIENTATION.PORT
                    : StreamingProfile.ENCODING_ORIENTATION.LAND);
            mProfile.setEncodingOrientation(mode);
            mMediaStreamingManager.setStreamingProfile(mProfile);


              // Stopping and notifying the manager first lets the new profile's orientation take
              // effect before the restart below.
              mMediaStreamingManager.stopStreaming();
              mMediaStreamingManager.notifyActivityOrientationChanged();
             try {
            // startStreaming runs off the UI thread; the message it sends starts the tick on the
            // main-thread TimeHandler.
            new Thread(() -> {
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.startStreaming();
                    handler.sendEmptyMessage(1);
                }
            }).start();
            } catch (Exception e) {
            e.printStackTrace();
             }
        }
    }

    /**
     * Beauty levels run from 0.0 to 1.0 and start at 0.5. They feed the FaceBeautySetting in
     * pushStreaming and on every seekbar release.
     */
    private float mopi = 0.5f;
    private float meibai = 0.5f;
    private float hongrun = 0.5f;
    /**
     * Selects which level the seekbar edits: 1 mopi, 2 meibai, 3 hongrun.
     */
    private int butyState = 1;
    private TextView tv_buty_title;
    /**
     * Main-thread handler that posts runnable to auto-hide the seekbar and its title.
     */
    private Handler handler1 = new Handler();

    /**
     * Loads the selected level into the bar as level times 100, so 0.5 shows as 50, and sets the
     * title to the same value. butyState is set before each call, so the change listener writes
     * into the same slot.
     */
    private void showSeekBar(int flag) {
        butif_seekbar.setVisibility(View.VISIBLE);
        tv_buty_title.setVisibility(View.VISIBLE);
        switch (flag) {
            case 1:
                tv_buty_title.setText("美颜程度:" + mopi);
                butif_seekbar.setProgress((int) (mopi * 100));
                break;
            case 2:
                butif_seekbar.setProgress((int) (meibai * 100));
                tv_buty_title.setText("美白程度:" + meibai);
                break;
            case 3:
                butif_seekbar.setProgress((int) (hongrun * 100));
                tv_buty_title.setText("红润程度:" + hongrun);
                break;
        }
        // 5秒后自动隐藏
        handler1.postDelayed(runnable,5000);

    }
    
    /**
     * Confirming calls option(2). Its success path exits the activity; on failure the activity
     * stays open, so the user can try again.
     */
    private void showClose() {
        if (closeDialog == null) {
            closeDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("立即结束直播？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })

                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            option(2);
                        }
                    })
                    .create();
        }
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }

    /**
     * Opened by TimeHandler once endTime passes. Confirming calls option(3), which exits whether
     * or not the server call succeeds.
     */
    private void showEnd() {
        if (endDialog == null) {
            endDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("直播已结束")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            option(3);
                        }
                    })
                    .create();
        }
        if (!endDialog.isShowing()) {
            endDialog.show();
        }
    }

    /**
     * Back goes through the confirmation dialog, so leaving can report the end instead of only
     * finishing.
     */
    @Override
    public void onBackPressed() {
        showClose();
    }
    private SeekBar butif_seekbar;

    /**
     * Order matters here: the views and the Intent extras must be ready before pushStreaming,
     * which hands cameraPreviewFrameView and the publish URL to the manager and reports live_id.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swcamera_streaming);


        loadingDialog = new LoadingDialog(this);
        orientationListener = new MyOrientationListener(this);
        orientationListener.enable();

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright while held; onResume acquires it and
        // onPause releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

        pushTimeTv = findViewById(R.id.tm_push_controll_time);
        switchCamera = findViewById(R.id.switch_camera);
        closeThis = findViewById(R.id.close_this);
        startImv = findViewById(R.id.start);
        switchCamera.setOnClickListener(this);
        closeThis.setOnClickListener(this);
        startImv.setOnClickListener(this);
        cameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        // The weak reference lets pending tick messages stop on their own once the activity has
        // been collected.
        handler = new TimeHandler(new WeakReference<SWCameraStreamingActivity>(SWCameraStreamingActivity.this));

        //美颜
        butif_seekbar = (SeekBar) findViewById(R.id.butif_seekbar);
        findViewById(R.id.tc_mopi).setOnClickListener(this);
        findViewById(R.id.tc_meibai).setOnClickListener(this);
        findViewById(R.id.tc_hongrun).setOnClickListener(this);
        tv_buty_title = (TextView) findViewById(R.id.tv_buty_title);

        publishURLFromServer = getIntent().getStringExtra("stream_publish_url");
        live_id = getIntent().getIntExtra("live_id", 0);
        endTime = getIntent().getLongExtra("end_time", 0l);
        seeBarSetting();
        pushStreaming();
    }

    /**
     * Progress 0–100 maps to a level of 0.0–1.0; for example, 37 becomes 0.37 in the slot
     * butyState picks. Dragging only updates the title; the preview gets the new setting when the
     * touch is released.
     */
    private void seeBarSetting() {
        butif_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                float jindu = i * 1.0f / 100;
                if (butyState == 1) {
                    mopi = jindu;
                    tv_buty_title.setText("美颜程度:" + mopi);
                } else if (butyState == 2) {
                    meibai = jindu;
                    tv_buty_title.setText("美白程度:" + meibai);
                } else {
                    hongrun = jindu;
                    tv_buty_title.setText("红润程度:" + hongrun);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels a pending auto-hide so the bar stays visible while it is being dragged.
                handler1.removeCallbacks(runnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mMediaStreamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(mopi, meibai, hongrun));
                // Restarts the auto-hide, 3 seconds after release.
                handler1.postDelayed(runnable, 3000 );
            }
        });

    }

    /**
     * Builds the encoding profile (44100 Hz audio at 48*1024 bps, 20 fps video at 1000*1024 bps,
     * H.264 High) and a camera setting on camera id 1 with the current beauty levels. It then
     * creates and prepares the manager and reports status 1, all before the user presses start.
     */
    private void pushStreaming() {
        try {
            mProfile = new StreamingProfile();
            StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 48 * 1024);
            StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(20, 1000 * 1024, 60, StreamingProfile.H264Profile.HIGH);
            StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
            mProfile.setAVProfile(avProfile)
                    .setEncodingSizeLevel(3)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setPublishUrl(publishURLFromServer);
            setting = new CameraStreamingSetting();
            setting.setCameraId(1)
                    .setContinuousFocusModeEnabled(true)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                    .setBuiltInFaceBeautyEnabled(true)
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(mopi, meibai, hongrun))
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);


            // Any earlier manager is destroyed before it is replaced, so only one holds the
            // camera.
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.destroy();
            }
            mMediaStreamingManager = new MediaStreamingManager(this, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            mMediaStreamingManager.prepare(setting, mProfile);
            mMediaStreamingManager.setStreamingStateListener(this);

            // On a restart request the listener restarts streaming and the tick. removeMessages(1)
            // comes first, so only one tick chain runs; two chains would count seconds twice as
            // fast.
            mMediaStreamingManager.setStreamingSessionListener(new StreamingSessionListener() {
                @Override
                public boolean onRecordAudioFailedHandled(int i) {
                    return false;
                }

                @Override
                public boolean onRestartStreamingHandled(int i) {
                    Log.e("TestSW", "开始重连");
                    if (mMediaStreamingManager!=null){
                        handler.removeMessages(1);
                        mMediaStreamingManager.startStreaming();
                        handler.sendEmptyMessage(1);
                }
                    return false;
                }

                @Override
                public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
                    return null;
                }

                @Override
                public int onPreviewFpsSelected(List<int[]> list) {
                    return 0;
                }
            });
            // Lets the manager match the current activity orientation before streaming begins.
            mMediaStreamingManager.notifyActivityOrientationChanged();
            option(1);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 reports the start, 2 a user-requested end and 3 an end at endTime. Only 2 and 3
     * show the loading dialog. On success they toast and exit; on error only status 3 exits, so a
     * failed status 2 leaves the stream open.
     */
    private void option(int status) {
        if (status == 2 || status == 3) {
            loadingDialog.show();
        }
        Disposable disposable =
                Api.getInstance().service.openOffLive(BaseKit.getUser_id(), live_id, status)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<LiveOnOffRep>() {
                            @Override
                            public void accept(LiveOnOffRep liveOnOffRep) {
                                LogUtil.d("test", "onNext");
                                if (status == 1) {
                                    Log.d("test", "开启直播");
                                } else if (status == 2 || status == 3) {
                                    loadingDialog.dismiss();
                                    ToastUtil.showToast("直播已完成");
                                    exit();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                loadingDialog.dismiss();
                                if (status == 3) {
                                    exit();
                                }
                            }
                        });
        disposables.add(disposable);

    }

    private static RequestBody toBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * A failed setup leaves mMediaStreamingManager null; the NullPointerException from resume is
     * caught here. Once streaming has been started, coming back to the foreground offers a
     * reconnect, unless endTime has passed.
     */
    @SuppressLint("WakelockTimeout")
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (null != mWakeLock && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
            mMediaStreamingManager.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mMediaStreamingManager != null && isStart) {
            showDisconnected();
        }
    }

    /**
     * Pauses the manager before releasing the wake lock; exceptions, including a null manager, are
     * caught.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mMediaStreamingManager.pause();
            if (null != mWakeLock && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the manager and drops every pending hide runnable, tick message and subscription
     * before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
        handler1.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        orientationListener.disable();

        super.onDestroy();
    }

    /**
     * Only READY changes state here. UI work goes through runOnUiThread, so it runs on the main
     * thread whichever thread delivers the state.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        switch (streamingState) {
            case PREPARING:
                break;
            case READY:
                isReady_ = true;
                break;
            case CONNECTING:
                break;
            case STREAMING:
                break;
            case SHUTDOWN:
                LogUtil.d("test","推流结束");
                break;
            case IOERROR:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDisconnected();
                    }
                });
                break;
            case DISCONNECTED:
                // After endTime a drop is expected and is ignored; the end dialog comes from
                // TimeHandler instead.
                if (System.currentTimeMillis()>=endTime){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SWCameraStreamingActivity.this, "正在重新连接...", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case AUDIO_RECORDING_FAIL:
                LogUtil.d("test","录制失败");
                break;
            case OPEN_CAMERA_FAIL:
                Log.d("test","OPEN_CAMERA_FAIL");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once endTime has passed. The dialog cannot be cancelled. Choosing cancel exits
     * without reporting an end; choosing confirm restarts streaming and resets the tick chain, as
     * the session listener does.
     */
    private void showDisconnected() {
        if (System.currentTimeMillis()>=endTime){
            return;
        }
        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setCancelable(false)
                    .setMessage("直播已断开，是否重连？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exit();
                        }
                    })

                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            dialog.dismiss();
                            if (mMediaStreamingManager!=null){
                                handler.removeMessages(1);
                                mMediaStreamingManager.startStreaming();
                                handler.sendEmptyMessage(1);
                            }
                        }
                    })
                    .create();
        }
        if (!disconnectDialog.isShowing()) {
            disconnectDialog.show();
        }
    }

    /**
     * Requests portrait first, then finishes 200 ms later through a post on the start button's
     * view.
     */
    private void exit() {

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        startImv.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    /**
     * Turns sensor degrees into a requested orientation, using ORIENTATION_UNKNOWN to mean no
     * change. 0–44 or above 315 gives portrait, unless already portrait or reverse portrait;
     * 226–314 gives landscape; 46–134 gives reverse landscape. 45, 135–225, exactly 315 and -1
     * (device flat) leave it as is. Example: 270 while in portrait sets LANDSCAPE and notifies the
     * manager.
     */
    private class MyOrientationListener extends OrientationEventListener {

        MyOrientationListener(Context context) {
            super(context);
        }

        public MyOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // 检查屏幕是否旋转
            int newOrientation = ORIENTATION_UNKNOWN;
            int saveOrientation = getRequestedOrientation();
            if (orientation >= 0 && orientation < 45 || orientation > 315) {
                if (saveOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT||saveOrientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    newOrientation = ORIENTATION_UNKNOWN;
                } else {
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            } else if (orientation > 225 && orientation < 315) {
                if (saveOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    newOrientation = ORIENTATION_UNKNOWN;
                }else{
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            } else if (orientation > 45 && orientation < 135) {
                if (saveOrientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
                    newOrientation=ORIENTATION_UNKNOWN;
                }else {
                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            } else {
                newOrientation = ORIENTATION_UNKNOWN;
            }

            if (newOrientation != ORIENTATION_UNKNOWN) {
                SWCameraStreamingActivity.this.setRequestedOrientation(newOrientation);
                if (mMediaStreamingManager != null)
                    mMediaStreamingManager.notifyActivityOrientationChanged();
            }
        }
    }


    /**
     * Hides the seekbar and title; posted by showSeekBar after 5 s and after a drag ends after 3
     * s.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (butif_seekbar.getVisibility() == View.VISIBLE) {
                butif_seekbar.setVisibility(View.GONE);
                tv_buty_title.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Each message 1 adds a second, shows it and reposts itself 1000 ms later. The chain stops
     * when the activity is gone, or when endTime passes, in which case it opens the end dialog.
     */
    @SuppressLint("HandlerLeak")
    static class TimeHandler extends Handler {
        private WeakReference<SWCameraStreamingActivity> mActivity;

        public TimeHandler(WeakReference<SWCameraStreamingActivity> mActivity) {
            this.mActivity = mActivity;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                if (mActivity.get() != null) {
                    SWCameraStreamingActivity activity = mActivity.get();
                    activity.timeCount = activity.timeCount + 1;
                    activity.pushTimeTv.setText(getTime(activity.timeCount));
                    if (System.currentTimeMillis()>=activity.endTime){
                        activity.showEnd();
                        return;
                    }
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
        /**
         * Formats seconds as mm:ss, or hh:mm:ss from one hour on. For example, 75 gives "01:15",
         * and 3725 gives second 5 and minute 62, which becomes hour 1 and minute 2, so "01:02:05".
         */
        private  String getTime(int time) {
            StringBuffer sb = new StringBuffer();

            int second = time % 60;
            int minute = time / 60;
            int hour;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
            } else {
                hour = 0;
            }
            if (hour > 0) {
                sb.append(String.format("%02d", hour));
                sb.append(":");
            }

            sb.append(String.format("%02d", minute));
            sb.append(":");
            sb.append(String.format("%02d", second));

            return sb.toString();

        }

    }

}
