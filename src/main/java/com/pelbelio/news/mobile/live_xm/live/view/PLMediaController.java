/*
 * Base overlay for player controls, with a play/pause button, current and total time labels, and a
 * seek bar scaled 0..1000 whose views subclasses bind in initViews. show() makes it visible,
 * restarts a progress task and schedules an automatic hide after a timeout, and hide() stops the
 * task. The progress task reposts itself every 50 ms while the media plays, the overlay is shown
 * and no drag is active. Dragging the seek bar mutes music audio, updates the current time and
 * debounces seekTo by 200 ms, and progress updates resume one second after release. Visibility
 * changes are reported to an optional OnHideChangeListener.
 */
package com.pelbelio.news.mobile.live_xm.live.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

public abstract class PLMediaController extends FrameLayout implements IMediaController {

    /**
     * Default auto-hide delay in milliseconds, used by show() and by most user interactions.
     */
    private static final int S_DEFAULT_TIMEOUT = 6000;
    /**
     * Debounce for seek requests: only the last progress change within this many milliseconds
     * reaches the player.
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;

    protected ImageButton _ibStartStop;
    protected TextView _tvCurrentTime;
    protected TextView _tvTotalTime;
    protected SeekBar _progressBar;
    private MediaPlayerControl _mediaPlayerControl;
    private boolean _dragging;
    private boolean _isShowing;
    /**
     * Duration from the latest updateProgress, which the seek listener uses to map bar positions.
     * While it is 0, before the first update, every seek targets 0.
     */
    private long _duration;
    private AudioManager _audioManager;
    private Runnable _lastSeekBarRunnable;
    private OnHideChangeListener _onHideChangeListener;

    /**
     * Tied to the looper of the thread that builds the view, and all posted tasks below run there.
     */
    private Handler _handler = new Handler();

    private Runnable _progressTask = new Runnable() {
        @Override
        public void run() {
            if (_mediaPlayerControl == null || !_mediaPlayerControl.isPlaying()) {
                return;
            }

            long curPos = updateProgress();
            // updateProgress returns 0 while dragging, so the task continues to the check below,
            // which then also stops rescheduling.
            if (curPos <= -1) {
                return;
            }

            // Reschedules only while shown and not dragging. hide() and the start of a drag remove
            // the task, and show() or the end of a drag restart it.
            if (!_dragging && _isShowing) {
                _handler.postDelayed(this, 50);
                updatePausePlay();
            }
        }
    };

    private Runnable _hideTask = this::hide;

    private OnClickListener _pauseListener = view -> {
        doPauseResume();
        show(S_DEFAULT_TIMEOUT);
    };

    private SeekBar.OnSeekBarChangeListener _seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            _dragging = true;
            // A one-hour timeout keeps the controls up for the whole drag, and onStopTrackingTouch
            // restores the normal timeout.
            show(60 * 60 * 1000);
            _handler.removeCallbacks(_progressTask);
            // 拖动进度时静音
            _audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }

            // Example: a duration of 120000 ms at progress 250 gives 120000*250/1000 = 30000 ms,
            // shown as 00:30.
            final long newPosition = (_duration * progress) / 1000L;
            String time = PLMediaController.generateTime(newPosition);

            // Cancelling the pending seek means a quick drag sends only its final position, 200 ms
            // after the last change.
            _handler.removeCallbacks(_lastSeekBarRunnable);
            _lastSeekBarRunnable = () -> _mediaPlayerControl.seekTo(newPosition);
            _handler.postDelayed(_lastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
            if (_tvCurrentTime != null) {
                _tvCurrentTime.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            show(S_DEFAULT_TIMEOUT);
            _handler.removeCallbacks(_progressTask);
            // 恢复声音
            _audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            _dragging = false;
            // Polling restarts after one second, so the bar is not redrawn from the player until
            // after the 200 ms debounced seek has been posted.
            _handler.postDelayed(_progressTask, 1000);
        }
    };

    public PLMediaController(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PLMediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PLMediaController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        _audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void initControllerView() {
        if (_ibStartStop != null) {
            _ibStartStop.requestFocus();
            _ibStartStop.setOnClickListener(_pauseListener);
        }

        if (_progressBar != null) {
            _progressBar.setOnSeekBarChangeListener(_seekListener);
            _progressBar.setThumbOffset(1);
            // The bar works in thousandths of the duration, matching the 1000 factor in
            // updateProgress and in the seek listener.
            _progressBar.setMax(1000);
            _progressBar.setEnabled(true);
        }
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void onFinishInflate() {
        // Subclass views are looked up first so that initControllerView can attach listeners to
        // them.
        initViews();
        initControllerView();
        super.onFinishInflate();
    }

    protected abstract void initViews();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(S_DEFAULT_TIMEOUT);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(S_DEFAULT_TIMEOUT);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        // Headset hook, play/pause and space toggle playback. Stop pauses only if the media is
        // playing, back and menu hide the controls, and any other key keeps them shown and
        // dispatches normally.
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            show(S_DEFAULT_TIMEOUT);
            if (_ibStartStop != null) {
                _ibStartStop.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (_mediaPlayerControl.isPlaying()) {
                _mediaPlayerControl.pause();
                updatePausePlay();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            show(S_DEFAULT_TIMEOUT);
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl playerControl) {
        _mediaPlayerControl = playerControl;
    }

    @Override
    public void show() {
        show(S_DEFAULT_TIMEOUT);
    }

    @Override
    public void show(int timeout) {
        // Focus, visibility and the listener callback change only when going from hidden to shown.
        // The icon, progress task and hide timer are refreshed on every call.
        if (!_isShowing) {
            if (_ibStartStop != null) {
                _ibStartStop.requestFocus();
            }
            disableUnsupportedButtons();

            this.setVisibility(View.VISIBLE);
            _isShowing = true;
            if (_onHideChangeListener != null) {
                _onHideChangeListener.onHideChange(false);
            }
        }
        updatePausePlay();

        _handler.removeCallbacks(_progressTask);
        _handler.post(_progressTask);

        // A timeout of 0 schedules no hide but leaves in place any hide task already pending from
        // an earlier call.
        if (timeout != 0) {
            _handler.removeCallbacks(_hideTask);
            _handler.postDelayed(_hideTask, timeout);
        }
    }

    @Override
    public void hide() {
        if (_isShowing) {
            try {
                _handler.removeCallbacks(_progressTask);
                this.setVisibility(View.INVISIBLE);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }

            _isShowing = false;
            if (_onHideChangeListener != null) {
                _onHideChangeListener.onHideChange(true);
            }
        }
    }

    @Override
    public boolean isShowing() {
        return _isShowing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (_ibStartStop != null) {
            _ibStartStop.setEnabled(enabled);
        }

        if (_progressBar != null) {
            _progressBar.setEnabled(enabled);
        }
        // Even after setEnabled(true), the button can end up disabled again when the player
        // reports that it cannot pause.
        disableUnsupportedButtons();
    }

    protected abstract void onPausePlay(boolean isPlaying);

    /**
     * Returns the playback position in milliseconds, or 0 without touching any view when no player
     * is set or a drag is in progress.
     */
    private long updateProgress() {
        if (_mediaPlayerControl == null || _dragging) {
            return 0;
        }

        long position = _mediaPlayerControl.getCurrentPosition();
        long duration = _mediaPlayerControl.getDuration();
        _duration = duration;

        if (_progressBar != null) {
            if (duration > 0) {
                // Example: position 45000 of 180000 ms gives 1000*45000/180000 = 250. With a
                // duration of 0 or less the bar keeps its value.
                long pos = 1000L * position / duration;
                _progressBar.setProgress((int) pos);
            }
            int percent = _mediaPlayerControl.getBufferPercentage();
            // A buffer percentage of 0..100 becomes 0..1000 to match the bar's scale.
            _progressBar.setSecondaryProgress(percent * 10);
        }

        if (_tvTotalTime != null) {
            _tvTotalTime.setText(generateTime(duration));
        }
        if (_tvCurrentTime != null) {
            _tvCurrentTime.setText(generateTime(position));
        }

        return position;
    }

    private static String generateTime(long position) {
        // Example: 3725000 ms is 3725 s and prints as 01:02:05, while 125000 ms is 125 s and
        // prints as 02:05 with the zero hours left out.
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    private void updatePausePlay() {
        if (_ibStartStop == null || _mediaPlayerControl == null) {
            return;
        }
        //更改暂停播放的图标
        onPausePlay(_mediaPlayerControl.isPlaying());
    }

    private void disableUnsupportedButtons() {
        try {
            if (_ibStartStop != null && _mediaPlayerControl != null && !_mediaPlayerControl.canPause()) {
                _ibStartStop.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses or starts depending on the player's current state, then refreshes the icon.
     */
    private void doPauseResume() {
        if (_mediaPlayerControl == null) {
            return;
        }

        if (_mediaPlayerControl.isPlaying()) {
            _mediaPlayerControl.pause();
        } else {
            _mediaPlayerControl.start();
        }
        updatePausePlay();
    }

    public void setOnHideChangeListener(OnHideChangeListener listener) {
        _onHideChangeListener = listener;
    }

    public interface OnHideChangeListener {
        void onHideChange(boolean isHide);
    }
}
