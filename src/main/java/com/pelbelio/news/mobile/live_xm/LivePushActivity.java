/*
 * Runs the broadcaster's live-push screen: it shows the camera preview, streams through the push
 * manager, and reports the broadcast's on/off status to the server. onCreate configures the
 * manager and registers this activity as both the surface listener and the push callback. It then
 * sends status 1 to the server, and a successful reply calls preperLive, which starts the stream
 * and the elapsed-time ticker. Closing the screen by button or back press asks for confirmation,
 * then sends status 2. A successful reply to that stops the stream, posts LiveEndEvent, and lets
 * endLiveStatus finish the activity.
 */
package com.pelbelio.news.mobile.live_xm;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelbelio.news.mobile.base.rep.LiveOnOffRep;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.util.log.LogUtil;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.config.LiveFilter;
import com.dorvimex.flive.manager.FLLivePushManager;
import com.dorvimex.flive.model.PrepareLive;

import flylive.stream.model.FlyLiveConfig;
import flylive.stream.ui.AspectTextureView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LivePushActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, FLLivePushManager.FLLivePushCallBack, View.OnClickListener {
	static final String TAG = "LivePushActivity";
	/**
	 * Read from the "room_id" extra; it is passed to prepareLive to start the stream.
	 */
	String roomID = null;
	RelativeLayout mSettingLayout;
	AspectTextureView txv_preview;
	ImageView switchCamera;
	ImageView closeThis;
	Button mGoingLive, mPrepared;
	Button push_controll_camera;
	Button push_controll_mic;
	Button push_controll_lightning;
	RelativeLayout stop_finished;
	TextView push_controll_netspeed;
	RelativeLayout pushControlMask;
	PrepareLive mPrepeared;
	protected FLLivePushManager mFLliveManager;
	private FlyLiveConfig mConfig;
	TimeHandler handler;
	Button fab_filter;
	/**
	 * Seconds since the stream started; TimeHandler increments it once per tick and formats it
	 * into pushTimeTv.
	 */
	public int timeCount = 0;
	public TextView pushTimeTv;
	/**
	 * Filters applied in this order by the filter button, which wraps back to ORIGINAL after the
	 * last one.
	 */
	LiveFilter[] mLiveFilter = new LiveFilter[]{
			LiveFilter.ORIGINAL,
			LiveFilter.EXPOSUREFILTER,
			LiveFilter.CONTRASTFILTER,
			LiveFilter.SEPIAFILTER,
			LiveFilter.GRAYSCALEFILTER,
			LiveFilter.WHITEBALANCEFILTER,
			LiveFilter.BILATERALFILTER,
			LiveFilter.TOONFILTER,
			LiveFilter.PIXELATIONFILTER,
			LiveFilter.VIGNETTEFILTER,
			LiveFilter.BEAUTYFILTER,
	};
	/**
	 * Counts filter-button presses; its remainder by the array length picks the next filter.
	 */
	int index = 0;

	/**
	 * Read from the "live_id" extra, defaulting to 0 when absent; it is sent as "live_id" in every
	 * status request.
	 */
	int live_id;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoa01_activity_api_push);
		roomID = getIntent().getStringExtra("room_id");
		live_id = getIntent().getIntExtra("live_id",0);
		Log.e(TAG, "room_id: " + roomID);
		Log.e(TAG, "live_id: " + live_id);
		Log.e(TAG, "live_url: " + getIntent().getStringExtra("live_url"));
		// Views must be bound before the preview listener is attached to txv_preview below.
		init();
		mFLliveManager = FLLivePushManager.getInstance(this);
		mConfig = FlyLiveConfig.obtain();
		mConfig.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_PORTRAIT);
		String rtmp = getIntent().getStringExtra("rtmp");
		Log.e(TAG, "rtmp: " + rtmp);
		// With an empty or missing "rtmp" extra, the config keeps whatever address
		// FlyLiveConfig.obtain() supplied.
		if (!TextUtils.isEmpty(rtmp))
			mConfig.setRtmpAddr(rtmp);//rtmp地址

		mFLliveManager.setLiveConfig(mConfig);//初始化直播
		// The handler holds the activity only weakly, so its repeating one-second messages don't
		// keep a finished activity alive.
		handler = new TimeHandler(new WeakReference<LivePushActivity>(this));
		txv_preview.setKeepScreenOn(true);
		// Preview starts only once the surface exists, in onSurfaceTextureAvailable, after the
		// manager has its config and callback.
		txv_preview.setSurfaceTextureListener(this);
		mFLliveManager.setCallBack(this);
		mFLliveManager.prepare();
		// Reports status 1 (live) to the server; only a successful reply goes on to prepare and
		// start the stream.
		option(1);
	}

	private void init() {
		txv_preview = (AspectTextureView) findViewById(R.id.glsurfaceview_camera);
		switchCamera = (ImageView) findViewById(R.id.switch_camera);
		closeThis = (ImageView) findViewById(R.id.close_this);
		mGoingLive = (Button) findViewById(R.id.start_goto_living);
		mPrepared = (Button) findViewById(R.id.prepear_goto_living);
		mSettingLayout = (RelativeLayout) findViewById(R.id.push_setting_layout);
		pushControlMask = (RelativeLayout) findViewById(R.id.push_control_mask);
		push_controll_camera = (Button) findViewById(R.id.push_controll_camera);
		push_controll_mic = (Button) findViewById(R.id.push_controll_mic);
		push_controll_lightning = (Button) findViewById(R.id.push_controll_lightning);
		push_controll_netspeed = (TextView) findViewById(R.id.push_controll_netspeed);
		stop_finished = (RelativeLayout) findViewById(R.id.stop_finished);
		fab_filter = (Button) findViewById(R.id.fab_filter);
		pushTimeTv = (TextView) findViewById(R.id.tm_push_controll_time);
		mGoingLive.setOnClickListener(this);
		mPrepared.setOnClickListener(this);
		switchCamera.setOnClickListener(this);
		closeThis.setOnClickListener(this);
		push_controll_camera.setOnClickListener(this);
		push_controll_lightning.setOnClickListener(this);
		push_controll_mic.setOnClickListener(this);
		stop_finished.setOnClickListener(this);
		fab_filter.setOnClickListener(this);
	}

	@Override
	public void onVideoSizeChanged(int videoWidth, int videoHeight) {
		// Width is fixed at 1 and the second value is width over height, e.g. 720x1280 gives
		// 0.5625.
		txv_preview.setAspectRatio(1, videoWidth / (double) videoHeight);
	}

	protected SurfaceTexture texture;

	protected int sw;
	protected int sh;

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (mFLliveManager != null) {
			mFLliveManager.startPreview(surface, width, height);
			Log.e(TAG, "baseMain========startPreview");
		}
		// Keeps the surface and its size for later use; they are only written here.
		texture = surface;
		sw = width;
		sh = height;

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		if (mFLliveManager != null) {
			mFLliveManager.updatePreview(width, height);
			Log.e(TAG, "baseMain========updatePreview");
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mFLliveManager != null) {
			mFLliveManager.stopPreview(true);
			Log.e(TAG, "baseMain========stopPreview callback");
		}
		// Returning false tells the TextureView not to release the SurfaceTexture itself when it
		// is destroyed.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onOpenConnectionResult(int result) {
	}

	@Override
	public void onWriteError(int errorNumber) {
		Log.e(TAG, "baseMain========onWriteError===  " + errorNumber);
	}

	@Override
	public void onCloseConnectionResult(int result) {
		Log.e(TAG, "baseMain========onCloseConnectionResult===  " + result);
	}

	@Override
	public void endLiveStatus(FLLivePushManager.LiveStatus status) {
		// Only a successful end closes the screen; any other status is shown to the user by name
		// and the activity stays open.
		if (status == FLLivePushManager.LiveStatus.Successed) {
			Log.e(TAG, "baseMain========endLiveStatus------===" + status.name());

			finish();
		} else {
			ToastUtil.showToast(status.name());
		}
	}

	@Override
	public void startLiveStatus(FLLivePushManager.LiveStatus status) {
		Log.e(TAG, "baseMain========startLiveStatus===" + status.name());
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		// The camera button in the control bar and the switch_camera icon both just toggle the
		// camera.
		if (i == R.id.start_goto_living) {
		} else if (i == R.id.prepear_goto_living) {
			preperLive();

		} else if (i == R.id.push_controll_camera) {
			Log.e(TAG, "baseMain====push_controll_camera====");
			//切换摄像头
			mFLliveManager.toggleCamera();

		} else if (i == R.id.switch_camera) {
			Log.e(TAG, "baseMain====push_controll_camera====");
			mFLliveManager.toggleCamera();

		} else if (i == R.id.close_this) {
			showClose();

		} else if (i == R.id.push_controll_lightning) {
			//切换闪光灯
			mFLliveManager.toggleFlashLight();

		} else if (i == R.id.push_controll_mic) {
			//静音
			mFLliveManager.switchmute(getBaseContext(), true);

		} else if (i == R.id.stop_finished) {
			showClose();

		} else if (i == R.id.fab_filter) {
			// Post-increment picks the current slot before advancing, e.g. presses 0 to 10 walk
			// the array and press 11 gives ORIGINAL again.
			mFLliveManager.setLiveFilter(mLiveFilter[(index++) % mLiveFilter.length]);

		}
	}

	/**
	 * Wraps a string as a text/plain body so each value can go as one named part of the multipart
	 * request map.
	 */
	private static RequestBody toBody(String value) {
		return RequestBody.create(MediaType.parse("text/plain"), value);
	}

	/**
	 * Sends user_id, live_id and status to the server. On success, status 1 goes on to preperLive
	 * and status 2 stops the stream and announces the end. Network errors are only logged, so
	 * neither follow-up runs.
	 */
	private void option(int status) {
		//订阅者
		HashMap<String, RequestBody> map = new HashMap<>();
		map.put("user_id", toBody(BaseKit.getUser_id() + ""));
		map.put("live_id", toBody(live_id + ""));
		map.put("status", toBody(status + ""));

		NetworkManager.getInstance().create(ILiveService.class)
				.openOffLive(map)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<LiveOnOffRep>() {
					@Override
					public void onCompleted() {
						LogUtil.d("test", "onCompleted");

					}

					@Override
					public void onError(Throwable e) {
						LogUtil.d("test", "onError");
						e.printStackTrace();
					}

					@Override
					public void onNext(LiveOnOffRep rep) {
						LogUtil.d("test", "onNext");
						if (status == 1)
							preperLive();
						else if (status == 2) {
							mFLliveManager.stopLive();
							Log.e(TAG, "mFLliveManager.stopLive()");
							// Notifies EventBus subscribers that this broadcast has ended; the
							// toast tells the user it finished.
							EventBus.getDefault().post(new LiveEndEvent());
							ToastUtil.showToast("直播已完成");
						}
					}
				});
	}

	/**
	 * Asks the manager to prepare the room. On success it starts pushing with the returned
	 * parameters, shows the settings layout, hides the control mask, and starts the timer. Both
	 * this activity's server reply and the prepare button lead here.
	 */
	private void preperLive() {
		//准备直播
		mFLliveManager.prepareLive(roomID, new BaseCallBack<BaseMain<PrepareLive>>() {
			@Override
			public void onSuccess(BaseMain<PrepareLive> prepareLiveBaseMain) {
				mPrepeared = prepareLiveBaseMain.getParams();
				mFLliveManager.startLive(mPrepeared);
				mSettingLayout.setVisibility(View.VISIBLE);
				pushControlMask.setVisibility(View.GONE);
				// Message 1 starts the self-repeating one-second tick in TimeHandler.
				handler.sendEmptyMessage(1);
				Log.e(TAG, "baseMain=====onSuccess===" + JSON.toJSONString(prepareLiveBaseMain));
			}

			@Override
			public void onError(String s) {
				Log.e(TAG, "baseMain====onError====" + s);
			}

			@Override
			public void tips(int i, String s) {
			}

			@Override
			public void onCompleted() {
				Log.e(TAG, "baseMain====onCompleted====");
			}
		});
	}

	@SuppressLint("HandlerLeak")
	static class TimeHandler extends Handler {
		private WeakReference<LivePushActivity> mActivity;

		public TimeHandler(WeakReference<LivePushActivity> activity) {
			this.mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Reposted before the null check, so the loop keeps running until onDestroy
				// removes all pending messages.
				sendEmptyMessageDelayed(1, 1000);
				if (mActivity.get() != null) {
					LivePushActivity activity = mActivity.get();
					activity.timeCount++;
					activity.pushTimeTv.setText(getTime(activity.timeCount));
				}
			}
		}

		/**
		 * Formats seconds as MM:SS, adding an HH: prefix from one hour on. For example, 125 gives
		 * m=2, s=5 and shows "02:05". 3725 gives m=62, which splits into n=1, m=2 and shows
		 * "01:02:05".
		 */
		private String getTime(int count) {
			StringBuffer sb = new StringBuffer();
			int m = count / 60;
			int s = count % 60;

			int n = 0;
			if (m >= 60) {
				n = m / 60;
				m = m % 60;
			}
			if (n > 0) {
				sb.append(String.format("%02d", n)).append(":");
			}
			sb.append(String.format("%02d", m)).append(":").append(String.format("%02d", s));
			return sb.toString();
		}
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending message, which stops the repeating timer before the
		// manager is torn down.
		handler.removeCallbacksAndMessages(null);
		if (mFLliveManager != null) {
			mFLliveManager.destroy();
			Log.e(TAG, "mFLliveManager.destroy()");
		}
		super.onDestroy();
	}

	/**
	 * Confirms before ending; only "确定" sends status 2, and the stream stops only after the server
	 * replies successfully.
	 */
	private void showClose() {
		new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示")
				.setMessage("立即结束直播？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				option(2);
			}
		}).show();
	}

	@Override
	public void onBackPressed() {
		showClose();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
