/*
 * Full-screen player for one video, whose URL and cover image arrive as intent extras. onCreate
 * sets up the window and views, then initVideoView configures the PLVideoTextureView and hands it
 * the URL. The activity lifecycle then starts, pauses and stops playback. Playback loops, and the
 * back button hides and shows together with the controller.
 */
package com.pelbelio.news.mobile.live_xm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.live.view.LivePlayerController;
import com.pelbelio.news.mobile.live_xm.util.Config;
import com.pelbelio.news.mobile.live_xm.util.StatusBarUtil;
import com.pelbelio.news.mobile.live_xm.util.XOrientationListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class LivePlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys that callers use for the stream URL and the cover image URL.
     */
    public static final String PLAY_URL = "PLAY_URL";
    public static final String COVER_IMG = "COVER_IMG";


    /**
     * Set to false in onCreate before initVideoView reads it, so playback is set up as on-demand
     * with a cache directory.
     */
    private boolean _isLiveStreaming;
    private String _playUrl;


    private ImageView _coverView;
    private View _loadingView;
    private LivePlayerController _controller;
    private PLVideoTextureView _plTextureView;
    private XOrientationListener _orientationListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        StatusBarUtil.setColor(this, Color.BLACK);

        setContentView(R.layout.live_activity_live_player);

        _playUrl = getIntent().getStringExtra(PLAY_URL);
        String imgUrl = getIntent().getStringExtra(COVER_IMG);
        _isLiveStreaming = false;

        View view = findViewById(R.id.back);
        view.setOnClickListener(this);

        _plTextureView = findViewById(R.id.pl_texture);
        _coverView = findViewById(R.id.cover_view);

        _loadingView = findViewById(R.id.pb);
        _controller = findViewById(R.id.live_controller);


        // Keeps the back button in step with the controller, hiding it when the controller hides
        // and showing it when the controller shows.
        _controller.setOnHideChangeListener(hidden -> view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE));
        Glide.with(this).load(imgUrl).into(_coverView);

        // Runs after all the views are found, because it wires the loading, cover and controller
        // views into the player.
        initVideoView();
        _orientationListener = new XOrientationListener(this);
        _orientationListener.enable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts or resumes playback each time the activity comes to the foreground. The first
        // call follows the setVideoPath done in onCreate.
        _plTextureView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        _plTextureView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _plTextureView.stopPlayback();
        _orientationListener.disable();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    private void initVideoView() {
        AVOptions options = new AVOptions();
        // some options
        options.setInteger("timeout", 10 * 1000); // 超时时间，单位ms
        options.setInteger(AVOptions.KEY_ACCURATE_SEEK, 1); // 是否开启精准 seek
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, _isLiveStreaming ? 1 : 0); // 是否是直播


        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("mediacodec", 0);

        // log level
        options.setInteger("log-level", 5);

        // Always taken here, because _isLiveStreaming is never true in this class. Playback is
        // cached under Config.DEFAULT_CACHE_DIR and starts at position 0.
        if (!_isLiveStreaming) {
            options.setString("cache-dir", Config.DEFAULT_CACHE_DIR);
            options.setInteger("start-position", 0);
        }


        _plTextureView.setAVOptions(options);

        _plTextureView.setBufferingIndicator(_loadingView);
        _plTextureView.setCoverView(_coverView);
        _plTextureView.setMediaController(_controller);
        _plTextureView.setLooping(true);

        // Set last, after the options and attached views, so the source opens with the full
        // configuration.
        _plTextureView.setVideoPath(_playUrl);
    }

}
