/*
 * Extends the standard JZ video player with a second play/pause button, a play-count and duration
 * label, a star checkbox, screenshot sharing, an album-cover mode and a danmaku overlay that can
 * be toggled. The base player's state callbacks (onStatePlaying, onStatePause, onStateNormal and
 * the changeUiTo methods) are overridden to keep these extra widgets, the album cover's animation
 * and the optional back button in step with playback, and to report states through
 * OnPlayStateCallback. Clicks reach one onClick that routes by view id. Callers set the item with
 * setmParam, the danmaku texts with setListDanmu and then call initDanmaku, which needs dmView
 * from init. startWindowFullscreen builds a new instance and hands over this state to it.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Spannable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.BitmapUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class MyJzplayer extends JZVideoPlayerStandard {

    /**
     * imvCutLib captures the current video frame for sharing; it and ivShare are shown only in
     * full screen (see setUp).
     */
    public ImageView imvCutLib, ivShare;
    /**
     * Shown only when the item's type is 2 (see setmParam); its animation is started, paused and
     * stopped from the state callbacks.
     */
    public AlbumCoverView _albumCoverView;
    protected ShareStarDanmuListener listener;
    /**
     * Current item; also sets the star checkbox in onStateNormal and the login rule for the start
     * and thumb clicks.
     */
    protected VideoItem mParam;
    protected Context mContext;
    public ImageView startIb;
    //控制是否隐藏播放时间和播放人数
    private boolean mIsHideCountTime = false;
    private LinearLayout llCountTime;
    private TextView tvCount;
    private TextView tvTimeLong;    //播放时间
    public CheckBox cbStar;
    public CheckBox cbDM;
    public DanmakuView dmView;
    /**
     * Danmaku time saved when the overlay is hidden, so that showing it again resumes from the
     * same point; copied into the full-screen player.
     */
    public long pauseLocation = 0; //暂停的时间点
    //emoji表情
    private XEmoticon xEmoticon = new XEmoticon.Builder()
            .addResolverFactory(XlhResolverFactory.create())
            // 添加默认表情
            .addResolverFactory(DefResolverFactory.create())
            .build();
    /**
     * Follows cbDM: set true when the danmaku box is checked and false when unchecked.
     */
    public boolean showDanmaku = true;
    private View albumIntercept;
    /**
     * Danmaku texts queued when the danmaku view reports prepared; must be set before initDanmaku
     * for them to be shown.
     */
    private List<String> listDanmu;
    private DanmakuContext danmakuContext;
    /**
     * When true, every state and UI change forces the back button visible again, because the base
     * class may hide it.
     */
    private boolean needBack;
    private OnPlayStateCallback playStateCallback;

    public MyJzplayer(Context context) {
        super(context);
        mContext = context;
    }

    public MyJzplayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Formats count in units of ten thousand by cutting its digits, not rounding: "123456" becomes
     * "12" + "." + "3" + "万次" = "12.3万次", while "5000" stays "5000次". count must not be null; an
     * empty string gives "次".
     */
    public void setTimeCount(String count, String time) {
        if (count.length() > 4) {
            count = count.substring(0, count.length() - 4) + "." +
                    count.substring(count.length() - 4, count.length() - 3) + "万次";
        } else {
            count = count + "次";
        }
        tvCount.setText(count);
        tvTimeLong.setText(time);
    }

    public void setEnableBack(boolean enableBack) {
        this.needBack = enableBack;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_jz_standard;
    }

    @Override
    public void init(Context context) {
        // Binds the extra widgets from layout_my_jz_standard and makes this view their click
        // listener so they all reach onClick.
        super.init(context);
        startIb = (ImageView) findViewById(R.id.controller_stop_play);
        startIb.setOnClickListener(this);

        llCountTime = (LinearLayout) findViewById(R.id.ll_counts_time);
        tvCount = (TextView) findViewById(R.id.tv_counts);
        tvTimeLong = (TextView) findViewById(R.id.tv_time_long);
        cbStar = (CheckBox) findViewById(R.id.cb_star);
        cbStar.setOnClickListener(this);
        // The current-time label of the base layout is always hidden here.
        videoCurrentTime.setVisibility(View.GONE);

        dmView = (DanmakuView) findViewById(R.id.dm_view);

        cbDM = (CheckBox) findViewById(R.id.cb_danmu);
        cbDM.setOnClickListener(this);

        ivShare = (ImageView) findViewById(R.id.iv_share);
        imvCutLib = (ImageView) findViewById(R.id.full_portrait_cut_ib);
        _albumCoverView = (AlbumCoverView) findViewById(R.id.album);

        imvCutLib.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        albumIntercept = findViewById(R.id.album_intercept);
        // album_intercept and start may be missing from the layout, so both are null-checked
        // before a listener is set.
        if (albumIntercept != null)
            albumIntercept.setOnClickListener(this);

        startButton = (ImageView) findViewById(R.id.start);
        if (startButton != null)
            startButton.setOnClickListener(this);

        // mIsHideCountTime and needBack are read at this point, so they only apply here if set
        // before init runs; onStateNormal and the changeUiTo methods apply them again later.
        if (!mIsHideCountTime) {
            llCountTime.setVisibility(VISIBLE);
        } else {
            llCountTime.setVisibility(GONE);
        }
        if (needBack)
            backButton.setVisibility(VISIBLE);

    }

    @Override
    public void setUp(Object[] dataSourceObjects, int currentUrlMapIndex, int screen, Object... objects) {
        // The base setUp fixes currentScreen first; full screen then shows share, screenshot and
        // danmaku controls and makes the count row invisible, and other screens do the reverse.
        super.setUp(dataSourceObjects, currentUrlMapIndex, screen, objects);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            ivShare.setVisibility(VISIBLE);
            imvCutLib.setVisibility(VISIBLE);
            cbDM.setVisibility(VISIBLE);
            llCountTime.setVisibility(INVISIBLE);
        } else {
            ivShare.setVisibility(GONE);
            cbDM.setVisibility(GONE);
            imvCutLib.setVisibility(GONE);
            llCountTime.setVisibility(VISIBLE);

        }


    }

    @Override
    public void updateStartImage() {
        // startButton and startIb show the same state: a pause icon while playing, a replay or
        // play icon when finished, and both hidden on error. Any other state only swaps in the
        // play icon and leaves visibility as it was.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(cn.jzvd.R.drawable.jz_click_pause_selector);

            startIb.setVisibility(VISIBLE);
            startIb.setImageResource(R.mipmap.player_stop);

            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            startIb.setVisibility(INVISIBLE);

            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(cn.jzvd.R.drawable.jz_click_replay_selector);

            startIb.setVisibility(VISIBLE);
            startIb.setImageResource(R.mipmap.play_player);

            replayTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(cn.jzvd.R.drawable.jz_click_play_selector);

            startIb.setImageResource(R.mipmap.play_player);

            replayTextView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onStatePlaying() {
        // Reports STATE_PLAY and resumes the album cover animation: a stopped cover starts from
        // the beginning, a paused one resumes, and any other status is left alone.
        super.onStatePlaying();
        if (mIsHideCountTime) {
            llCountTime.setVisibility(GONE);
        }
        if (playStateCallback != null)
            playStateCallback.onPlayState(OnPlayStateCallback.STATE_PLAY);
        if (needBack)
            backButton.setVisibility(VISIBLE);
        if (_albumCoverView != null) {
            if (_albumCoverView.getVisibility() == VISIBLE) {
                switch (_albumCoverView.getStatus()) {
                    case AlbumCoverView.STATUS_STOP:
                        _albumCoverView.start();
                        break;
                    case AlbumCoverView.STATUS_PAUSE:
                        _albumCoverView.resume();
                        break;
                }
                // The thumbnail and the intercept view stay visible while the cover is shown, so
                // taps on it go to the album_intercept branch of onClick.
                thumbImageView.setVisibility(View.VISIBLE);
                albumIntercept.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onStatePause() {
        // Reports STATE_PAUSE and freezes the album cover animation where it is.
        super.onStatePause();
        if (playStateCallback != null)
            playStateCallback.onPlayState(OnPlayStateCallback.STATE_PAUSE);
        if (needBack)
            backButton.setVisibility(VISIBLE);
        if (_albumCoverView != null) {
            if (_albumCoverView.getVisibility() == VISIBLE) {
                thumbImageView.setVisibility(View.VISIBLE);
                _albumCoverView.pause();
            }
        }
    }

    @Override
    public void onStateNormal() {
        // Returns the count row to its hidden or shown setting, reports STATE_NORMAL, ticks the
        // star box when the item has a non-zero star id, and stops the album animation.
        super.onStateNormal();
        if (!mIsHideCountTime) {
            llCountTime.setVisibility(VISIBLE);
        } else {
            llCountTime.setVisibility(GONE);
        }
        if (playStateCallback != null)
            playStateCallback.onPlayState(OnPlayStateCallback.STATE_NORMAL);
        if (needBack)
            backButton.setVisibility(VISIBLE);

        if (mParam != null && mParam.getStar_id() != 0) {
            setStarCheck(true);
        } else
            setStarCheck(false);

        if (_albumCoverView != null) {
            if (_albumCoverView.getVisibility() == VISIBLE) {
                _albumCoverView.stop();
            }
        }
    }   @Override
    public void onStateAutoComplete() {
        // Stops the album animation when playback ends, so a later replay starts it again through
        // onStatePlaying.
        super.onStateAutoComplete();
        if (_albumCoverView != null) {
            if (_albumCoverView.getVisibility() == VISIBLE) {
                _albumCoverView.stop();
            }
        }
    }
    @Override
    public void changeUiToPreparing() {
        // Reports STATE_PREPARING; the other changeUiTo overrides below only keep the back button
        // visible when needBack is set.
        super.changeUiToPreparing();
        if (playStateCallback != null)
            playStateCallback.onPlayState(OnPlayStateCallback.STATE_PREPARING);
        if (needBack)
            backButton.setVisibility(VISIBLE);

    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (needBack)
            backButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        if (needBack)
            backButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        if (needBack)
            backButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (needBack)
            backButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        if (needBack)
            backButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        if (needBack)
            backButton.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (needBack)
            backButton.setVisibility(VISIBLE);
    }

    @Override
    public void startWindowFullscreen() {
        // Opens full screen by putting a new player of the same runtime class over the activity's
        // content view and handing it the playing surface and this player's state.
        Log.i(TAG, "startWindowFullscreen  [" + this.hashCode() + "] ");
        hideSupportActionBar(getContext());
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext()))
                .findViewById(Window.ID_ANDROID_CONTENT);
        // A full-screen player left from an earlier call is removed first so only one holds the
        // full-screen id.
        final View old = vp.findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        // The shared texture view is detached here so addTextureView on the new player can attach
        // it, since a view can have only one parent.
        textureViewContainer.removeView(JZMediaManager.textureView);

        try {
            // The runtime class must have a public constructor taking a single Context; if not,
            // the exception is caught, printed and the player stays in its window.
            Constructor<MyJzplayer> constructor = (Constructor<MyJzplayer>) MyJzplayer.this.getClass().getConstructor(Context.class);
            MyJzplayer jzVideoPlayer = constructor.newInstance(getContext());
            jzVideoPlayer.setId(cn.jzvd.R.id.jz_fullscreen_id);

            // Runs before setUp so the new player already has the item, danmaku list and listener
            // when setUp and the state callbacks read them.
            initDataAgain(jzVideoPlayer);

            vp.addView(jzVideoPlayer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT));
            jzVideoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );

            jzVideoPlayer.setUp(dataSourceObjects, currentUrlMapIndex, SCREEN_WINDOW_FULLSCREEN, objects);
            // The new player continues in the same state with the same secondary progress, and is
            // registered as the second-floor player.
            jzVideoPlayer.setState(currentState);
            jzVideoPlayer.addTextureView();
            JZVideoPlayerManager.setSecondFloor(jzVideoPlayer);
            JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
            // Resets this window player's own UI to normal while the full-screen copy takes over.
            onStateNormal();
            jzVideoPlayer.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            jzVideoPlayer.startProgressTimer();
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();//退出全屏的时间
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // For start and thumb the base onClick is skipped so the login check below runs first;
        // every other id goes through the base handling and then through the branches below.
        if (i == R.id.start || i == R.id.thumb)
        {

        }
        else
        super.onClick(v);
        Log.i(TAG, "onClick");
        // The extra play button repeats the start-button logic: no source shows a toast, normal
        // starts (or first asks about mobile data), playing pauses, paused resumes, finished
        // replays.
        if (i == R.id.controller_stop_play) {
            Log.i(TAG, "onClick start [" + this.hashCode() + "] ");
            if (dataSourceObjects == null || JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex) == null) {
                Toast.makeText(getContext(), getResources().getString(cn.jzvd.R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL) {
                // A source that starts with neither "file" nor "/" counts as remote; on such a
                // source without Wi-Fi the dialog is shown once and the click ends there, leaving
                // playback to the dialog.
                if (!JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("file") &&
                        !JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("/") &&
                        !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();
                onEvent(JZUserAction.ON_CLICK_START_ICON);
            } else if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(JZUserAction.ON_CLICK_PAUSE);
                Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
                JZMediaManager.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JZUserAction.ON_CLICK_RESUME);
                JZMediaManager.start();
                onStatePlaying();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                startVideo();
            }
        } else if (i == R.id.cb_star) {
            // Star clicks reach the listener only when both the item and the listener are set;
            // otherwise only the checkbox toggles.
            if (mParam != null && listener != null) {
                Log.e("cb_star", "star");
                listener.onStar();
            }

        } else if (i == R.id.iv_share) {
            VideoUtils.hookShare(mContext, mParam);

        } else if (i == R.id.cb_danmu) {
            Log.e("danmu", "danmu");
            if (cbDM.isChecked()) {
                if (!dmView.isShown()) {
                    // Unchecking stores the danmaku time before hiding, and checking resumes
                    // drawing from that stored time.
                    dmView.showAndResumeDrawTask(pauseLocation);
                }
                showDanmaku = true;
            } else {
                if (dmView.isShown()) {
                    //如果显示了在关闭
                    pauseLocation = dmView.getCurrentTime();
                    dmView.hideAndPauseDrawTask();
                }
                showDanmaku = false;
            }
        } else if (i == R.id.back) {
            // When the base class's backPress returns false, a hosting activity is closed unless
            // this player is in full screen.
            if (!backPress()) {
                if (mContext instanceof Activity && currentScreen != SCREEN_WINDOW_FULLSCREEN)
                    ((Activity) mContext).finish();
            }
        } else if (i == R.id.full_portrait_cut_ib) {
            sharePic(JZMediaManager.textureView.getBitmap());
        }

        if (i == R.id.start) {
            //需要登录才能播放时，未登录则不播放
            if (mParam != null && mParam.getIs_login() == 1 && CommonUtils.toLogin(getContext()) == null)
                return;
            Log.i(TAG, "onClick start [" + this.hashCode() + "] ");
            if (dataSourceObjects == null || JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex) == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL) {
                if (!JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("file") &&
                        !JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("/") &&
                        !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();
                onEvent(JZUserAction.ON_CLICK_START_ICON);
            } else if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(JZUserAction.ON_CLICK_PAUSE);
                Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
                JZMediaManager.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JZUserAction.ON_CLICK_RESUME);
                JZMediaManager.start();
                onStatePlaying();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                startVideo();
            }
        } else if (i == R.id.thumb) {
            //需要登录才能播放时，未登录则不播放
            if (mParam != null && mParam.getIs_login() == 1 && CommonUtils.toLogin(getContext()) == null)
                return;
            if (dataSourceObjects == null || JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex) == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL) {
                if (!JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("file") &&
                        !JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("/") &&
                        !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                // A tap on the thumbnail starts from the normal state but, after playback ends,
                // only toggles the controls instead of replaying.
                onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
                startVideo();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (i == R.id.album_intercept) {
            // Taps on the album intercept view toggle the controls and keep the thumbnail shown.
            onClickUiToggle();
            thumbImageView.setVisibility(View.VISIBLE);
        }

    }

    private void sharePic(Bitmap bitmap) {
        // Saves the frame as a JPEG named by the current millisecond time under external
        // Pictures/Screenshots, then shares the saved path. When the bitmap is null or saveBitmap
        // returns null, nothing is shared and no toast is shown.
        if (bitmap == null)
            return;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots";
        String name = System.currentTimeMillis() + ".jpg";
        String s = BitmapUtils.saveBitmap(mContext, path, name, bitmap);
        if (s != null) {
            TMPictureShare tmShare = new TMPictureShare();
            tmShare.setContent(s);
            TMShareUtil.getInstance(mContext).shareImagePath(tmShare);
            ToastUtil.showToast("截屏成功，请分享");
        }
    }

    /**
     * Only stores the flag; it takes effect at the next init, onStateNormal or onStatePlaying.
     */
    public void hideTimeCount(boolean isHide) {
        this.mIsHideCountTime = isHide;
    }

    public void setCbStarVissible(boolean vis) {
        cbStar.setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    public void setStarCheck(boolean check) {
        cbStar.setChecked(check);
    }

    public void setListener(ShareStarDanmuListener listener) {
        this.listener = listener;

    }

    public void setOnPlayStateCallback(OnPlayStateCallback playStateCallback) {
        this.playStateCallback = playStateCallback;
    }

    /**
     * Type 2 items show the album cover and hide the full-screen button; any other item, or null,
     * hides the cover and shows the button. Nothing changes when the layout has no album view.
     */
    public void setmParam(VideoItem param) {
        mParam = param;
        if (_albumCoverView != null) {
            if (mParam != null && mParam.getType() == 2) {
                _albumCoverView.setVisibility(VISIBLE);
                if (fullscreenButton != null)
                    fullscreenButton.setVisibility(INVISIBLE);
            } else {
                _albumCoverView.setVisibility(INVISIBLE);
                if (fullscreenButton != null)
                    fullscreenButton.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Returns an empty collection, so the danmaku view starts with no items and all of them come
     * from addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    //弹幕相关代码，------------------------------------------------------------------
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) {
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spannable) {

            }
        }
    };

    /**
     * Builds the danmaku context: stroked text of width 3, no merging of duplicates, scroll speed
     * and text scale of 1.2, margin 5, and at most 5 rows of right-to-left scrolling items. Must
     * run after init, since it uses dmView.
     */
    public void initDanmaku() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Both scrolling and top-fixed types get true in the map given to preventOverlapping.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(5);

        // The callback is set before prepare so that prepared is delivered to it.
        dmView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                // Starts drawing and hides it at once, so the overlay stays hidden until the
                // danmaku box is checked, then queues listDanmu.
                dmView.start();
                dmView.hideAndPauseDrawTask();
                generateSomeDanmaku(listDanmu);
            }
        });
        dmView.prepare(parser, danmakuContext);
        dmView.showFPS(false);
        dmView.enableDanmakuDrawingCache(true);


    }

    private void generateSomeDanmaku(List<String> listDanmu) {
        // A null list adds nothing. Items are added from a new thread at 1500 ms spacing from the
        // current danmaku time: item 0 appears now and item 3 at +4500 ms.
        if (listDanmu == null) return;
        //最好能随机的加载弹幕，而不是接口返回的全量弹幕，不然不是很合理
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < listDanmu.size(); i++) {
                    Log.e("danmu", "danmu来啦来了");
                    addDanmaku(listDanmu.get(i), dmView.getCurrentTime() + 1500 * i);
                }
            }
        }).start();
    }

    public int sp2px(float spValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: with scaledDensity 2.0, 20 sp
        // gives 40.5 and then 40 px.
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }



    public void addDanmaku(String str, Long time) {
        // Creates a white right-to-left item of 20 sp with padding 5 and no shadow. A null time
        // places it at the view's current time.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.padding = 5;
        // 可能有需要会调整字体大小
        danmaku.textSize = sp2px(20);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = 0;
        danmaku.setTime(time==null?dmView.getCurrentTime():time );
        // Text is passed through the emoticon parser with the line height, so that emoticons are
        // sized to the text.
        danmaku.text = xEmoticon.parserContent(mContext, str, getFontHeight(danmaku.textSize));
        dmView.addDanmaku(danmaku);

    }

    private static int getFontHeight(float fontSize) {
        // Line height is bottom minus top of the font metrics for that size, rounded up.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    public void releaseDanmaku() {
        // dmView is null afterwards, so no danmaku method of this player may be called after this
        // one.
        dmView.release();
        dmView = null;
    }


    /**
     * onStar is called from the star checkbox click when an item is set.
     */
    public interface ShareStarDanmuListener {
        void onStar();

        void onDanmu();
    }

    public void setListDanmu(List<String> listDanmu) {
        this.listDanmu = listDanmu;
    }

    /**
     * Moves danmaku and item state to the full-screen player: its danmaku view is set up with the
     * same list and stored time, while this player's danmaku view is released.
     */
    private void initDataAgain(MyJzplayer jzVideoPlayer) {
        jzVideoPlayer.setmParam(mParam);
        jzVideoPlayer.setListDanmu(listDanmu);
        jzVideoPlayer.setListener(listener);
        dmView.release();
        jzVideoPlayer.initDanmaku();
        jzVideoPlayer.pauseLocation = pauseLocation;
    }

    /**
     * Codes passed to onPlayState: STATE_PLAY from onStatePlaying, STATE_PAUSE from onStatePause,
     * STATE_NORMAL from onStateNormal and STATE_PREPARING from changeUiToPreparing.
     */
    public interface OnPlayStateCallback {
        int STATE_PLAY = 1;
        int STATE_PAUSE = 2;
        int STATE_NORMAL = 3;
        int STATE_PREPARING = 4;

        void onPlayState(int state);

    }
}
