/*
 * Inflates an audio player layout and drives its controls from playback callbacks of
 * AudioPlayManger. Taps on the start, thumb and stop controls go through play(), which checks
 * login and then pauses, resumes or starts playback according to mCurrentState. The manager
 * reports back through onStateChangeListener, and only those callbacks and onDetachedFromWindow
 * change mCurrentState and switch which controls are visible. The seek bar and the time labels
 * work in percent of the manager's duration, and a static Timer hides the controls 2.5 seconds
 * after they are shown. setParam must be called before the first play, because starting playback
 * reads the item's source.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.AudioPlayManger;
import com.pelbelio.news.mobile.live_xm.audio.player.OnStateChangeListener;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AudioView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "com.pelbelio.news.mobile.live_xm.view.AudioView";
    /**
     * Passed to AudioPlayManger.play together with the source; it stays -1 unless the caller sets
     * it.
     */
    public int positionInList = -1;

    public ImageView startButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup topContainer, bottomContainer;

    /**
     * Static, so all AudioView instances share one timer slot: starting the dismiss timer in any
     * view cancels whatever timer this field held at that moment.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;

    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;

    public TextView replayTextView;
    public LinearLayout mRetryLayout;

    public ImageView thumb;

    public ImageView startIb;
    public CheckBox cbStar;

    //展示count time
    private LinearLayout llCountTime;
    private TextView tvCount;
    private TextView tvTimeLong;
    public AlbumCoverView _albumCoverView;

    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    /**
     * True while the user drags the seek bar; player progress reports are dropped meanwhile so
     * they don't move the thumb under the finger.
     */
    private boolean isTrackingTouch;
    protected ShareListener listener;
    protected VideoItem mParam;
    /**
     * Read when the controls reappear after a thumb tap, to decide whether the top bar comes back
     * with them.
     */
    private boolean needShowTop;//是否需要显示title

    public interface ShareListener {
        void onStar();
    }

    public AudioView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getLayoutId() {
        return R.layout.layout_audio_standard;
    }

    /**
     * Inflates getLayoutId() into this view, so a subclass can override it to supply another
     * layout; every findViewById below expects that layout to contain these ids.
     */
    private void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(this);
        progressBar = findViewById(R.id.bottom_seek_progress);
        progressBar.setOnSeekBarChangeListener(this);
        bottomContainer = findViewById(R.id.layout_bottom);
        startIb = findViewById(R.id.controller_stop_play);
        startIb.setOnClickListener(this);
        cbStar = findViewById(R.id.cb_star);
        cbStar.setOnClickListener(this);
        thumb = findViewById(R.id.thumb);
        thumb.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        topContainer = findViewById(R.id.layout_top);
        llCountTime = findViewById(R.id.ll_counts_time);
        tvCount = findViewById(R.id.tv_counts);
        tvTimeLong = findViewById(R.id.tv_time_long);
        _albumCoverView = findViewById(R.id.album);
        replayTextView = findViewById(R.id.replay_text);

        loadingProgressBar = findViewById(R.id.loading);
        bottomProgressBar = findViewById(R.id.bottom_progress);

        mRetryLayout = findViewById(R.id.retry_layout);
    }

    public void setParam(VideoItem mParam) {
        this.mParam = mParam;
    }

    /**
     * Formats the play count. More than four digits are shown in units of ten thousand with one
     * truncated decimal: "123456" becomes "12.3万次", while "987" becomes "987次". The split only
     * counts characters, so it expects a plain digit string, and a null playCount throws at
     * length().
     */
    public void setTimeCount(String playCount, String hours) {
        String word = "次";
        if (playCount.length() > 4) {
            playCount = playCount.substring(0, playCount.length() - 4) + "."
                    + playCount.substring(playCount.length() - 4, playCount.length() - 3)
                    + "万" + word;
        } else {
            playCount += word;
        }
        tvCount.setText(playCount);
        tvTimeLong.setText(hours);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            play();
        } else if (i == R.id.thumb) {
            // Before any playback a thumb tap starts it; after that a tap toggles the controls,
            // hiding them at once or showing them and arming the 2.5 second auto-hide.
            if (mCurrentState == STATE_NORMAL) {
                play();
            } else {
                if (bottomContainer.getVisibility() == VISIBLE) {
                    cancelDismissControlViewTimer();
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                } else {
                    setAllControlsVisiblity(needShowTop ? VISIBLE : INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    startDismissControlViewTimer();
                }
            }
        } else if (i == R.id.controller_stop_play) {
            play();
        } else if (i == R.id.cb_star) {
            // Nothing happens unless both an item and a listener are set.
            if (mParam == null || listener == null) {
                return;
            }
            listener.onStar();
        } else if (i == R.id.back) {
            // Closes the hosting screen only when the context is an Activity.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    //是否隐藏播放次数和时长
    private boolean mIsHideCountTime = false;


    public void hideTimeCount(boolean b) {
        mIsHideCountTime = b;
    }

    public void setNeedShowTop(boolean b) {
        needShowTop = b;
        topContainer.setVisibility(b ? VISIBLE : INVISIBLE);
    }

    /**
     * Items whose is_login is 1 go through CommonUtils.toLogin first, and a null result stops the
     * play.
     */
    private void play() {
        if (mParam != null) {
            if (mParam.getIs_login() == 1) {
                //需要登录
                if (CommonUtils.toLogin(getContext()) == null) {
                    return;
                }
            }
        }

        // Playing pauses and paused resumes; any other state (normal, preparing, auto-complete,
        // error) registers this view's listener again and starts the item's source from the
        // beginning, which is also how replay after completion works.
        if (mCurrentState == STATE_PLAYING) {
            AudioPlayManger.pause(getContext());
        } else if (mCurrentState == STATE_PAUSE) {
            AudioPlayManger.play(getContext());
        } else {
            AudioPlayManger.updateStateChangeListener(onStateChangeListener);
            AudioPlayManger.play(getContext(), mParam.getVideo_src(), positionInList);
        }
    }

    /**
     * Cancels first so only one pending hide exists. A new Timer is created each time because a
     * cancelled java.util.Timer cannot schedule again; the controls hide after 2500 ms.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 2500);
    }

    public void cancelDismissControlViewTimer() {
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }

    }

    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            dissmissControlView();
        }
    }

    /**
     * The timer task runs on the Timer's background thread, so the visibility changes are posted
     * to the UI thread; the thin bottom progress bar takes the place of the hidden controls.
     */
    public void dissmissControlView() {
        post(new Runnable() {
            @Override
            public void run() {
                bottomContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                bottomProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label, previewing the time under the thumb. Progress is taken
        // as a percent: 50 of a 200000 ms duration gives 100000 ms, shown as "01:40". The product
        // is computed in long because duration is long.
        if (fromUser) {
            long duration = AudioPlayManger.getDuration();
            currentTimeTextView.setText(stringForTime(progress * duration / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
        // Stops the auto-hide so the controls stay up while dragging.
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = false;
        // Seeks only on release, converting percent to milliseconds the same way as the preview
        // above.
        AudioPlayManger.seekTo(seekBar.getProgress() * AudioPlayManger.getDuration() / 100);
    }

    /**
     * Zeroes everything directly, because setProgressAndText skips zero values and cannot clear
     * them.
     */
    public void resetProgressAndTime() {
        bottomProgressBar.setProgress(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
    }

    /**
     * Argument order is top bar, bottom bar, start button, loading spinner, bottom progress bar,
     * retry layout.
     */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Forgets the playback state when the view leaves the window; if the manager still holds
        // this view's listener, onStateNormal also resets the controls, so a reattached view
        // starts fresh.
        mCurrentState = STATE_NORMAL;
        if (AudioPlayManger.isRegisterListener(onStateChangeListener)) {
            onStateChangeListener.onStateNormal();
        }
    }

    /**
     * Playback states stored in mCurrentState; play() and onClick branch on them.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_AUTO_COMPLETE = 6;
    private static final int STATE_ERROR = 7;

    private int mCurrentState = STATE_NORMAL;


    /**
     * Callbacks from AudioPlayManger, registered in play(); each records its state and sets the
     * whole control layout for it.
     */
    private OnStateChangeListener onStateChangeListener = new OnStateChangeListener() {

        @Override
        public void onStateNormal() {
            mCurrentState = STATE_NORMAL;
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
            _albumCoverView.stop();
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(INVISIBLE);
            if (!mIsHideCountTime) {
                llCountTime.setVisibility(VISIBLE);
            } else {
                llCountTime.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onStatePreparing() {
            mCurrentState = STATE_PREPARING;
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(INVISIBLE);
            resetProgressAndTime();
        }

        @Override
        public void onStatePlaying() {
            mCurrentState = STATE_PLAYING;
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            startIb.setVisibility(VISIBLE);
            startIb.setImageResource(R.mipmap.player_stop);
            replayTextView.setVisibility(INVISIBLE);
            // The cover animation starts from its stopped status and resumes from its paused one;
            // in any other status it is left as it is.
            int status = _albumCoverView.getStatus();
            if (status == AlbumCoverView.STATUS_STOP) {
                _albumCoverView.start()
                ;
            } else if (status == AlbumCoverView.STATUS_PAUSE) {
                _albumCoverView.resume();
            }
            if (!mIsHideCountTime) {
                llCountTime.setVisibility(VISIBLE);
            } else {
                llCountTime.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onStatePause() {
            mCurrentState = STATE_PAUSE;
            _albumCoverView.pause();
            startButton.setImageResource(cn.jzvd.R.drawable.jz_click_play_selector);
            startIb.setImageResource(R.mipmap.play_player);
            replayTextView.setVisibility(INVISIBLE);
            cancelDismissControlViewTimer();
        }

        @Override
        public void onStateError() {
            mCurrentState = STATE_ERROR;
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
            // Hides the start button again right after setAllControlsVisiblity showed it, leaving
            // only the retry layout visible.
            startButton.setVisibility(INVISIBLE);
            startIb.setVisibility(INVISIBLE);
            replayTextView.setVisibility(INVISIBLE);
        }

        @Override
        public void onStateAutoComplete() {
            mCurrentState = STATE_AUTO_COMPLETE;
            _albumCoverView.stop();
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(cn.jzvd.R.drawable.jz_click_replay_selector);
            startIb.setVisibility(VISIBLE);
            startIb.setImageResource(R.mipmap.play_player);
            replayTextView.setVisibility(VISIBLE);

            // Forces both bars to full and copies the total time into the current label, so the
            // finished state doesn't depend on the last progress report.
            progressBar.setProgress(100);
            currentTimeTextView.setText(totalTimeTextView.getText());
            bottomProgressBar.setProgress(100);
            cancelDismissControlViewTimer();

        }

        @Override
        public void onProgressChange(int percent, long currentPosition, long duration) {
            // Reports are dropped while dragging; see isTrackingTouch.
            if (!isTrackingTouch) {
                setProgressAndText(percent, currentPosition, duration);
            }
        }
    };

    public void setProgressAndText(int progress, long position, long duration) {
        // A zero progress or position is skipped, so a zero report keeps the earlier value on
        // screen; the total time is rewritten on every call.
        if (progress != 0) {
            bottomProgressBar.setProgress(progress);
            progressBar.setProgress(progress);
        }
        if (position != 0) {
            currentTimeTextView.setText(stringForTime(position));
        }
        totalTimeTextView.setText(stringForTime(duration));
    }

    /**
     * Values at or below zero, or of 24 hours and more, show "00:00". Hours appear only when
     * non-zero: 3725000 ms is 3725 s, giving "1:02:05", while 65000 ms gives "01:05". Digits
     * follow the default locale.
     */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;

        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
