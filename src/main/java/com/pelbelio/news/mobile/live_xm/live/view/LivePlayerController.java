/*
 * Concrete media controller that binds PLMediaController's button, time labels and seek bar to
 * views in its own layout. It swaps the button image by playing state, and everything else is
 * inherited.
 */
package com.pelbelio.news.mobile.live_xm.live.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;

public class LivePlayerController extends PLMediaController {

    public LivePlayerController(@NonNull Context context) {
        super(context);
    }

    public LivePlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void initViews() {
        // An id missing from the layout leaves its field null, and the base class then skips that
        // view.
        _ibStartStop = (ImageButton) findViewById(R.id.controller_stop_play);
        _tvCurrentTime = (TextView) findViewById(R.id.current);
        _tvTotalTime = (TextView) findViewById(R.id.total);
        _progressBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
    }

    @Override
    protected void onPausePlay(boolean isPlaying) {
        // Called through updatePausePlay with the player's isPlaying(). player_stop is shown while
        // playing and play_player while paused.
        _ibStartStop.setImageResource(isPlaying ? R.mipmap.player_stop : R.mipmap.play_player);
    }

}
