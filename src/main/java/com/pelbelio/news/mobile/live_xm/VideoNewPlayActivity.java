/*
 * Plays one live room's video in a PLVideoTextureView and lets the viewer like, collect, share,
 * capture a frame and post comments. onCreate reads the room id, builds both the portrait and
 * full-screen views and the emoticon keyboard, then fetches the room details. bindData uses that
 * result to pick a stream, fill the counters and build the tab pager. While the room is in
 * preview, a handler task re-fetches the status every DELAY_MILLIS until it changes, then swaps
 * the stream. inFull and outFull move the single video view between the header group and the
 * full-screen group, and onDestroy clears the subscriptions that requests add to disposables.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.chatkeyboard.lib.view.SoftHandleLayout;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.adapter.LiveRoomTabAdapter;
import com.pelbelio.news.mobile.live_xm.event.EventLiveListRefresh;
import com.pelbelio.news.mobile.live_xm.live.view.LivePlayerController;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AddLiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.RoomTab;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.pelbelio.news.mobile.live_xm.pojo.TabConfig;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.StatusBarUtil;
import com.pelbelio.news.mobile.live_xm.util.TMPagerNavigator;
import com.pelbelio.news.mobile.live_xm.util.XOrientationListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks for the buttons wired to this in initViewByNormal and initViewByFull; the two
 * praise buttons use praiseListener instead.
 */
public class VideoNewPlayActivity extends VideoPlayerBaseActivity implements View.OnClickListener, LivePlayCallback {

    /**
     * Intent extra read by getLiveId only when both the "paramStr" and "multi_window_arguments"
     * string extras are empty.
     */
    public static final String PARAM_LIVE_ID = "PARAM_LIVE_ID";
    /**
     * Set once in onCreate; -1 means no usable id was found, and the activity finishes before any
     * request is sent.
     */
    private int mLiveId;
    /**
     * Null until the first details response reaches bindData; sharing, the introduction tab and
     * like counting all read it.
     */
    private LiveDetailsRes mLive;
    /**
     * Collects the subscriptions of most requests so onDestroy can cancel them together;
     * refreshLiveStatus also empties it once it holds 30.
     */
    private Disposables disposables = new Disposables();
    /**
     * The FRAGMENT_ constants are class names passed to RoomTab, which pairs each one with its
     * argument Bundle for LiveRoomTabAdapter.
     */
    private static final String FRAGMENT_COMMENT = CommentFragment.class.getName();
    private static final String FRAGMENT_PIC_LIVE = PicLiveFragment.class.getName();
    private static final String FRAGMENT_INTRODUCTION = LiveDetailsFragment.class.getName();
    /**
     * Interval of the preview status poll: 20000 ms, or 20 seconds between requests.
     */
    private static final long DELAY_MILLIS = 20000;
    private static final String FRAGMENT_LIVE_FEATURE = LiveFeatureFragment.class.getName();

    private FrameLayout mHeaderVideoGroup;
    private PLVideoTextureView mVideoTextureView;
    private TextView mTitleTv;
    private TextView mPublishTimeTv;
    private TextView mWatchCountTv;
    /**
     * Set true for status 1 or 3 and false for status 2; a preview does not set it, so the preview
     * setup sees its default of false.
     */
    private boolean mIsLive;
    private LivePlayerController mMediaController;
    private TextView praise_count_tv;
    private ImageButton mCollectIB;
    private ImageView praise_count_ib;
    private ImageView mFullScreenIb;
    private MagicIndicator _magicIndicator;
    private ViewPager _viewPager;
    /**
     * The preview poll Runnable; it becomes null once the room leaves preview, which stops
     * onRestart and the poll's error branch from posting it again.
     */
    private Runnable _checkPreviewTask;
    /**
     * Created on the main thread, so posted tasks run on the UI thread together with the view
     * updates they make.
     */
    private Handler _handler = new Handler();
    /**
     * Set by onRestart and consumed by the next onResume, so the delayed keyboard hide runs only
     * when returning from the background, not on first start.
     */
    private boolean isRestart;
    private LivePlayerController mMediaControllerFull;
    private ImageButton full_portrait_praise_count_iv;
    private TextView full_portrait_praise_count_tv;
    private ImageButton mFullPortraitCollectIb;
    private View mFullPortraitContainer;
    private EditText etInput;
    private ImageButton sendCommit;
    private View topBarView;
    private FrameLayout mFullPortraitGroup;
    private TextView mFullPortraitOnlineCountTv;
    /**
     * Same instance as mVideoTextureView, assigned in inFull; the full-screen controls that use it
     * become visible only after inFull has run.
     */
    private PLVideoTextureView mCurVideoView;
    /**
     * Enabled only while the full-screen container is visible, so device rotation is followed in
     * full mode and ignored in portrait.
     */
    private XOrientationListener orientationListener;
    /**
     * Parsed from the stored theme color string in onCreate and passed to the tab navigator.
     */
    private int themeColor;
    private View ff_control;



    /**
     * Built in initEmoji; onBackPressed, onResume, inFull and outFull all call it, so initEmoji
     * must run before any of them.
     */
    private Kb mKb;
    private SoftHandleLayout softHandleLayout;
    private ViewGroup ckbContainer;
    private XEmoticon xEmoticon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_new_play);
        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getApplicationContext()));
        orientationListener = new XOrientationListener(this);
        // Views and the keyboard are built before the id check, so they exist even when a bad id
        // makes the activity finish early.
        initView();
        initEmoji();
        mLiveId = getLiveId();
        // getLiveId returns -1 when no id is found or a parsed Star lacks a positive liveId; the
        // toast reports a parameter error.
        if (mLiveId == -1) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }
        String uniqueCode = CommonUtils.getUniqueCode(this);
        // Null when no user is stored or the stored member id is 0, so anonymous viewers send no
        // member id.
        Integer member_id = getMemberId();

        // Runs on the IO scheduler and delivers on the main thread because bindData updates views;
        // a failure only shows a request-failed toast and leaves the screen unfilled.
        Disposable disposable = Api.getInstance().service.getLiveDetails(mLiveId, member_id, uniqueCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindData, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showToast("请求失败");
                });
        disposables.add(disposable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Brings the rotation listener back in line with the current mode after onStop disabled
        // it: enabled if the full-screen container is visible, disabled otherwise.
        if (mFullPortraitContainer != null) {
            if (mFullPortraitContainer.getVisibility() != View.VISIBLE) {
                orientationListener.disable();
            }else {
                orientationListener.enable();
            }
        }


        isRestart = true;

        // onPause removed the preview poll, so it is posted again here with a fresh full delay,
        // not the time that was left.
        if (_checkPreviewTask != null) {
            _handler.removeCallbacks(_checkPreviewTask);
            _handler.postDelayed(_checkPreviewTask, DELAY_MILLIS);
        }

        // Resumes the playback that onPause paused.
        if (mVideoTextureView != null) {
            mVideoTextureView.start();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard half a second after a return from the background; the flag is reset
        // so a later onResume without a restart skips this.
        if (isRestart){
            etInput.postDelayed(() -> mKb.hideKb(),500);
            isRestart = false;
        }


    }

    @Override
    public void onPause() {
        // Stops the preview poll while the activity is not in the foreground.
        _handler.removeCallbacks(_checkPreviewTask);
        if (mVideoTextureView != null) {
            mVideoTextureView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Rotation is not followed while stopped; onRestart turns it back on if full mode is still
        // showing.
        orientationListener.disable();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        String uniqueCode = CommonUtils.getUniqueCode(this);
        // Tells the server the viewer left the room. This subscription is not added to
        // disposables, so the clear below does not cancel it, and its result is ignored.
        Api.getInstance().service.quitLive(mLiveId, uniqueCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {

                }, Throwable::printStackTrace);
        disposables.clear();
        // A null token removes every pending callback and message on this handler, including the
        // preview poll.
        _handler.removeCallbacksAndMessages(null);
        if (mVideoTextureView != null) {
            // Releases the player; nothing restarts it after this point.
            mVideoTextureView.stopPlayback();

        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On each configuration change delivered here, including the rotations that full mode
        // allows, the fullscreen system UI flag is applied again, hiding the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN);

    }


    @Override
    public void onBackPressed() {
        // The keyboard gets the back press first; only when it does not consume it does back leave
        // full mode, or close the activity in portrait mode.
        if (!mKb.onBackPressed()) {
            if (mFullPortraitContainer.getVisibility() == View.VISIBLE) {
                outFull();
            } else
                finish();

        }



    }

    private void initView() {
        // Makes the status bar translucent with alpha 255 before the views are looked up.
        StatusBarUtil.setTranslucent(this,255);
        initViewByNormal();//竖屏的所有view
        initViewByFull();//全屏的所有view


    }

    /**
     * Looks up the portrait-layout views and wires their listeners; the praise button goes to
     * praiseListener rather than onClick.
     */
    private void initViewByNormal() {
        _magicIndicator = findViewById(R.id.magic_indicator);
        _viewPager = findViewById(R.id.view_pager);
        mVideoTextureView = findViewById(R.id.video_texture_view1);
        mTitleTv = findViewById(R.id.title_tv);
        mPublishTimeTv = findViewById(R.id.publish_time_tv);
        mWatchCountTv = findViewById(R.id.watch_count_tv);
        mMediaController = findViewById(R.id.media_controller);
        praise_count_ib = findViewById(R.id.praise_count_ib);
        mCollectIB = findViewById(R.id.collect_ib);
        praise_count_tv = findViewById(R.id.praise_count_tv);
        ImageButton backBt = findViewById(R.id.back_ib);
        ImageButton shareBt = findViewById(R.id.share_ib);
        mFullScreenIb = findViewById(R.id.full_screen_ib);
        mHeaderVideoGroup = findViewById(R.id.header_video_group);
        etInput = findViewById(R.id.et_send);
        ckbContainer = findViewById(R.id.ckb_face_container);
        topBarView = findViewById(R.id.top_bar_view);
        sendCommit = findViewById(R.id.send_comment_ib);
        softHandleLayout = findViewById(R.id.softHandleLayout);

        // Looping makes recorded video replay when it reaches the end.
        mVideoTextureView.setLooping(true);
        mVideoTextureView.setOnErrorListener(i -> {
            ToastUtil.showToast("加载失败!");
            return false;
        });
        backBt.setOnClickListener(this);
        shareBt.setOnClickListener(this);
        mCollectIB.setOnClickListener(this);
        mFullScreenIb.setOnClickListener(this);
        sendCommit.setOnClickListener(this);
        praise_count_ib.setOnClickListener(praiseListener);

    }

    /**
     * Looks up the full-screen overlay views. Its share, collect, back and exit buttons reach the
     * same onClick branches as their portrait counterparts.
     */
    private void initViewByFull() {
        mMediaControllerFull = findViewById(R.id.media_controller_full);
        full_portrait_praise_count_iv = findViewById(R.id.full_portrait_praise_count_iv);
        mFullPortraitCollectIb = findViewById(R.id.full_portrait_collect_ib);
        mFullPortraitContainer = findViewById(R.id.full_Portrait_container);
        full_portrait_praise_count_tv = findViewById(R.id.full_portrait_praise_count_tv);
        ImageButton full_portrait_back_ib = findViewById(R.id.full_portrait_back_ib);
        ImageButton full_portrait_cut_ib = findViewById(R.id.full_portrait_cut_ib);
        ImageButton full_portrait_share_ib = findViewById(R.id.full_portrait_share_ib);
        ImageButton full_portrait_out_ib = findViewById(R.id.full_portrait_out_ib);
        ImageButton full_xianhua_count_ib = findViewById(R.id.full_xianhua_count_ib);
        mFullPortraitGroup = findViewById(R.id.full_portrait_group);
        mFullPortraitOnlineCountTv = findViewById(R.id.full_portrait_online_count_tv);
        ff_control=findViewById(R.id.ff_control);

        full_portrait_back_ib.setOnClickListener(this);
        full_portrait_cut_ib.setOnClickListener(this);
        mFullPortraitCollectIb.setOnClickListener(this);
        full_portrait_share_ib.setOnClickListener(this);
        full_portrait_out_ib.setOnClickListener(this);
        full_xianhua_count_ib.setOnClickListener(this);

        full_portrait_praise_count_iv.setOnClickListener(praiseListener);


    }

    /**
     * Builds one tab for each shown config whose funcKey is comment, news, introduction or
     * feature, and skips configs with unknown keys. titles and roomTabs grow together, so index i
     * in each list describes the same page. A null or empty list returns before any adapter is
     * set, leaving the pager empty.
     */
    private void initIndicatorAndPager(List<TabConfig> tabConfigs) {
        if (tabConfigs == null || tabConfigs.isEmpty()) {
            return;
        }

        List<RoomTab> roomTabs = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        for (TabConfig tabConfig : tabConfigs) {
            // Only isShow equal to 1 counts as shown; any other value, such as 0, skips the
            // config.
            if (tabConfig.isShow != 1) continue;
            RoomTab roomTab = null;

            if ("comment".equals(tabConfig.funcKey)) {
                Bundle bundle = new Bundle();
                bundle.putInt("liveId", mLiveId);
                roomTab = new RoomTab(FRAGMENT_COMMENT, bundle);

            } else if ("news".equals(tabConfig.funcKey)) {
                Bundle bundle = new Bundle();
                bundle.putInt("liveId", mLiveId);
                roomTab = new RoomTab(FRAGMENT_PIC_LIVE, bundle);

            } else if ("introduction".equals(tabConfig.funcKey)) {
                Bundle bundle = new Bundle();
                // The introduction tab gets the whole details object serialised to JSON, so this
                // must run after mLive is set in bindData.
                String jsonData = JsonUtils.toJson(mLive);
                bundle.putString("jsonData", jsonData);
                roomTab = new RoomTab(FRAGMENT_INTRODUCTION, bundle);

            }
            else if ("feature".equals(tabConfig.funcKey)) {
                Bundle bundle = new Bundle();
                // The feature tab gets its id under "live_id", while the comment and picture tabs
                // use "liveId".
                bundle.putInt("live_id", mLiveId);
                roomTab = new RoomTab(FRAGMENT_LIVE_FEATURE, bundle);

            }


            if (roomTab != null) {
                titles.add(tabConfig.name);
                roomTabs.add(roomTab);
            }
        }

        // The indicator size arguments are converted from dp to pixels for the current screen
        // density.
        TMPagerNavigator tmPagerNavigator = new TMPagerNavigator(_viewPager, titles, themeColor);
        tmPagerNavigator.setIndicatorSize(CommonUtils.dip2px(getApplicationContext(), 18),
                CommonUtils.dip2px(getApplicationContext(), 4),
                CommonUtils.dip2px(getApplicationContext(), 4));
        tmPagerNavigator.setTextSize(13);
        CommonNavigator commonNavigator = new CommonNavigator(getApplicationContext());
        // With two to four tabs the titles share the bar width evenly; one tab, or five or more,
        // use a scrollable strip instead. For example, 3 tabs fill the bar while 6 scroll.
        if (titles.size() > 1 && titles.size() <= 4) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setSkimOver(true);
        }
        commonNavigator.setAdapter(tmPagerNavigator);

        LiveRoomTabAdapter liveRoomTabAdapter = new LiveRoomTabAdapter(getApplicationContext(), getSupportFragmentManager(), roomTabs);
        // Keeps up to four pages on each side of the current one alive, so the fragments of nearby
        // tabs are not destroyed while swiping.
        _viewPager.setOffscreenPageLimit(4);
        _viewPager.setAdapter(liveRoomTabAdapter);
        _viewPager.setCurrentItem(0);
        _magicIndicator.setNavigator(commonNavigator);
        // All three pager callbacks are forwarded to drive the indicator. The listener is added
        // after setCurrentItem(0), so opening on the first tab does not run onPageSelected.
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                _magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                _magicIndicator.onPageSelected(position);
                //隐藏或显示输入框
                Fragment currentFragment = getCurrentFragment();
                // The comment input bar is shown only on the comment tab; INVISIBLE keeps its
                // space in the layout.
                if (currentFragment instanceof CommentFragment) {

                    softHandleLayout.setVisibility(View.VISIBLE);

                } else {
                    softHandleLayout.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                _magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Applies the details response. It records a footprint, picks the stream URL by liveStatus,
     * configures the controller and player, fills the counters and like and collect icons, then
     * builds the tabs. A status outside 0 to 3 leaves url null, so nothing plays.
     */
    private void bindData(LiveDetailsRes live) {
        if (live == null) {
            ToastUtil.showToast("数据加载失败!");
            return;
        }
        mLive = live;

        // A footprint is recorded only when the room has at least one attachment; the first
        // attachment's URL is used as the thumbnail.
        if (mLive.getAttchments() != null && !mLive.getAttchments().isEmpty()) {
            String thumb = mLive.getAttchments().get(0).getUrl();
            FootprintUtils.addLiveFootprint(this, mLiveId, mLive.getTitle(), mLive.getSummary(), thumb);
        }

        String url = null;
        int liveStatus = live.liveStatus;

        // In preview, both the controller and the full-screen button stay hidden until
        // refreshLiveStatus sees another status; the poll starts here.
        if (liveStatus == 0) {
            //预告
            //隐藏控制器
            mMediaController.setVisibility(View.GONE);
            mFullScreenIb.setVisibility(View.INVISIBLE);
            url = live.previewUrl;
            _handler.removeCallbacks(null);
            // Stored in a field so onPause, onRestart and refreshLiveStatus can cancel and repost
            // the same Runnable.
            _checkPreviewTask = this::refreshLiveStatus;
            _handler.postDelayed(_checkPreviewTask, DELAY_MILLIS);
        } else if (liveStatus == 1 || liveStatus == 3) {
            //直播中

            url = live.getLive().getLive_url();
            mIsLive = true;
        } else if (liveStatus == 2) {
            //结束
            url = live.getLive().getPlayback_url();
            mIsLive = false;
        }

        // For live streams the controller stays hidden. For playback it is attached and shown
        // again each time it hides, keeping the seek bar on screen.
        if (liveStatus != 0) {
            if (mIsLive) {
                mMediaController.setVisibility(View.GONE);
            } else {
                mMediaController.setOnHideChangeListener(b -> mMediaController.show());
                mMediaController.show();
                mVideoTextureView.setMediaController(mMediaController);
            }
        }


        if (!TextUtils.isEmpty(url)) {
            AVOptions options = new AVOptions();
            // The streaming option is 1 for live and 0 for playback; accurate seek is set in both
            // cases.
            options.setInteger(AVOptions.KEY_LIVE_STREAMING, mIsLive ? 1 : 0);
            options.setInteger(AVOptions.KEY_ACCURATE_SEEK, 1);

            mVideoTextureView.setAVOptions(options);
            mVideoTextureView.setVideoPath(url);
            mVideoTextureView.start();
        }

        // The shown count is the server's online count plus one, so 41 becomes "42", and "42人观看"
        // in full screen.
        String watchCount = String.valueOf(live.getOnline_count() + 1);
        mWatchCountTv.setText(watchCount);
        mTitleTv.setText(live.getTitle());
        mPublishTimeTv.setText(live.getHuman_hour());
        praise_count_tv.setText(String.valueOf(live.getLike_count()));
        full_portrait_praise_count_tv.setText(String.valueOf(live.getLike_count()));
        mFullPortraitOnlineCountTv.setText(watchCount + "人观看");

        //喜欢状态
        if (live.likeId != 0) {
            praise_count_ib.setImageResource(R.drawable.live_praise_red);
            full_portrait_praise_count_iv.setImageResource(R.drawable.live_praise_red);
        } else {
            praise_count_ib.setImageResource(R.drawable.live_praise_gray);
            full_portrait_praise_count_iv.setImageResource(R.drawable.live_praise_gray);
        }

        //收藏状态
        if (live.starId != 0) {
            mCollectIB.setImageResource(R.mipmap.ic_live_play_title_collect_pressed);
            mFullPortraitCollectIb.setImageResource(R.mipmap.ic_live_play_collect_pressed);
        } else {
            mCollectIB.setImageResource(R.mipmap.ic_live_play_title_collect);
            mFullPortraitCollectIb.setImageResource(R.mipmap.ic_live_play_collect);
        }
        // For playback, and for any status other than 1 or 3, the margins of the ff_control view
        // are set to zero.
        if(!mIsLive) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ff_control.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }

        // Tabs are built last because the introduction tab serialises mLive, which is set above.
        initIndicatorAndPager(live.tabConfigs);
    }


    /**
     * Looks for the id in three places in order and returns -1 when none yields one.
     */
    private int getLiveId() {
        // "paramStr" is tried first, then "multi_window_arguments", and either is parsed as a
        // Star. The PARAM_LIVE_ID int extra is read only when both strings are empty. A present
        // string without a positive liveId, for example {"liveId":0}, returns -1 without checking
        // the int extra.
        String paramStr = getIntent().getStringExtra("paramStr");
        if (TextUtils.isEmpty(paramStr)) {
            paramStr = getIntent().getStringExtra("multi_window_arguments");
        }
        if (!TextUtils.isEmpty(paramStr)) {
            Star star = JsonUtils.fromJson(paramStr, Star.class);
            if (star != null && star.liveId > 0)
                return star.liveId;
        } else {
            return getIntent().getIntExtra(PARAM_LIVE_ID, -1);
        }
        return -1;

    }

    /**
     * One poll step for a room in preview, fetched without member id or unique code. While the
     * status is still 0 the task reschedules itself. Any other status clears the poll, shows the
     * full-screen button and restarts the player on the new URL.
     */
    private void refreshLiveStatus() {
        // Each poll adds one subscription. After 30 have accumulated (about ten minutes at 20 s if
        // nothing else was added) the container is cleared so it stops growing.
        if (disposables.size() >= 30) {
            disposables.clear();
        }
        Disposable disposable = Api.getInstance().service.getLiveDetails(mLiveId, null, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(live -> {

                    int liveStatus = live.liveStatus;
                    if (liveStatus == 0) {

                        _handler.removeCallbacks(_checkPreviewTask);
                        _handler.postDelayed(_checkPreviewTask, DELAY_MILLIS);
                    } else {
                        String url = null;
                        mFullScreenIb.setVisibility(View.VISIBLE);
                        // Setting this to null stops the error branch and onRestart from posting
                        // the poll again.
                        _checkPreviewTask = null;

                        if (liveStatus == 1 || liveStatus == 3) {
                            //直播中

                            url = live.getLive().getLive_url();
                            mIsLive = true;
                        } else if (liveStatus == 2) {
                            //结束
                            url = live.getLive().getPlayback_url();
                            mIsLive = false;
                        }

                        // Sets up the controller for the new status as bindData does: hidden for
                        // live, attached and re-shown on hide for playback.
                        if (mIsLive) {
                            mMediaController.setVisibility(View.GONE);
                        } else {
                            mMediaController.setOnHideChangeListener(b -> mMediaController.show());
                            mVideoTextureView.setMediaController(mMediaController);
                        }
                        //释放当前视频资源
                        if (!TextUtils.isEmpty(url) && mVideoTextureView != null) {
                            mVideoTextureView.stopPlayback();
                            AVOptions options = new AVOptions();
                            options.setInteger(AVOptions.KEY_LIVE_STREAMING, mIsLive ? 1 : 0);
                            options.setInteger(AVOptions.KEY_ACCURATE_SEEK, 1);
                            mVideoTextureView.setAVOptions(options);
                            mVideoTextureView.setVideoPath(url);
                            mVideoTextureView.start();
                        }
                    }


                }, throwable -> {
                    throwable.printStackTrace();
                    // After a network error the poll is retried with the full delay, unless the
                    // room has already left preview.
                    if (_checkPreviewTask != null) {
                        _handler.removeCallbacks(_checkPreviewTask);
                        _handler.postDelayed(_checkPreviewTask, DELAY_MILLIS);
                    }
                });
        disposables.add(disposable);
    }


    /**
     * Required by LivePlayCallback; the body is empty, so a reported count changes nothing on
     * screen.
     */
    @Override
    public void showCommentNum(int commentNum) {
    }


    /**
     * Toggles the collected state, and the server response decides the icon: a non-zero starId
     * means collected, anything else means removed. When toLogin returns null, nothing is sent.
     */
    private void starLive() {
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }
        Star star = new Star();
        star.liveId = mLiveId;
        // Besides the ids, the request carries 1, this activity's class name and the id wrapped in
        // a Star as JSON, the same shape getLiveId parses from "paramStr".
        Disposable disposable = Api.getInstance().service.starLive(mLiveId, user.getMember_id(), 1, "com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity", JsonUtils.toJson(star))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveStarResult -> {
                    if (liveStarResult.star != null && liveStarResult.star.starId != 0) {
                        ToastUtil.showToast("收藏成功");
                        mCollectIB.setImageResource(R.mipmap.ic_live_play_title_collect_pressed);
                        mFullPortraitCollectIb.setImageResource(R.mipmap.ic_live_play_collect_pressed);
                    } else {
                        ToastUtil.showToast("取消收藏成功");
                        mCollectIB.setImageResource(R.mipmap.ic_live_play_title_collect);
                        mFullPortraitCollectIb.setImageResource(R.mipmap.ic_live_play_collect);
                    }
                }, throwable -> {

                    throwable.printStackTrace();
                    ToastUtil.showToast("网络异常");
                });
        disposables.add(disposable);
    }
    /**
     * Shared by the portrait and full-screen praise buttons, so both toggle the same like.
     */
    private View.OnClickListener praiseListener = v -> likeLive();
    /**
     * Toggles the like after a login check and updates both praise icons and counters from the
     * server's answer.
     */
    private void likeLive() {
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) {
            return;
        }
        Disposable disposable = Api.getInstance().service.likeLive(mLiveId, user.getMember_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(likeRes -> {
                    // The count starts from mLive's stored value, or 0 before details arrive, and
                    // moves by one in the direction the server reports.
                    int likeCount = mLive != null ? mLive.getLike_count() : 0;
                    if (likeRes.like != null && likeRes.like.likeId != 0) {
                        ToastUtil.showToast("点赞成功");

                        praise_count_ib.setImageResource(R.drawable.live_praise_red);
                        full_portrait_praise_count_iv.setImageResource(R.drawable.live_praise_red);

                        likeCount = likeCount + 1;
                    } else {
                        ToastUtil.showToast("取消点赞成功");

                        praise_count_ib.setImageResource(R.drawable.live_praise_gray);
                        full_portrait_praise_count_iv.setImageResource(R.drawable.live_praise_gray);

                        likeCount = likeCount - 1;
                    }
                    if (mLive != null) mLive.setLike_count(likeCount);
                    // The displayed count is clamped at zero: a stored 0 followed by an unlike
                    // gives -1, shown as "0", while mLive keeps the value set just before.
                    likeCount = likeCount > 0 ? likeCount : 0;
                    String countText = likeCount > 0 ? String.valueOf(likeCount) : "0";
                    praise_count_tv.setText(countText);
                    full_portrait_praise_count_tv.setText(countText);
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showToast("网络异常");
                });
        disposables.add(disposable);
    }

    /**
     * Returns null instead of 0 when no user is stored or the id is 0, so the details request
     * carries no member id.
     */
    private Integer getMemberId() {
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        return tmUser != null && tmUser.getMember_id() != 0 ? tmUser.getMember_id() : null;
    }

    @Override
    public void onClick(View view) {

        // Portrait and full-screen buttons with the same action share a branch, so share, collect
        // and exit behave the same in both layouts.
        int id = view.getId();
        if (id == R.id.back_ib) {
            finish();
        } else if (id == R.id.share_ib || id == R.id.full_portrait_share_ib) {
            ShareUtil.shareLive(VideoNewPlayActivity.this, mLive);
        } else if (id == R.id.full_screen_ib) {
            if (mVideoTextureView != null)
                inFull();
        } else if (id == R.id.full_portrait_back_ib || id == R.id.full_portrait_out_ib) {
            outFull();
        } else if (id == R.id.full_portrait_collect_ib || id == R.id.collect_ib) {
            starLive();
        } else if (id == R.id.full_portrait_cut_ib) {
            // The frame capture runs only when isStoragePermissionOK returns true; the captured
            // bitmap is shared together with the room data and id.
            boolean checkPermission = isStoragePermissionOK();
            if (checkPermission) {
                mCurVideoView.setOnImageCapturedListener(bitmap -> {
                    ShareUtil.shareLivePic(VideoNewPlayActivity.this, bitmap, mLive, mLiveId);
                });
                mCurVideoView.captureImage(100);

            }
        } else if (id == R.id.send_comment_ib) {
            // The input is cleared right after sending, before the server answers, so the text is
            // gone even if the comment fails.
            addComment(etInput.getText().toString());
            etInput.setText(null);
        }

    }

    /**
     * Gets the selected page's fragment by calling the adapter's instantiateItem for that
     * position. Returns null until initIndicatorAndPager has set a LiveRoomTabAdapter.
     */
    private Fragment getCurrentFragment() {
        int currentItem = _viewPager.getCurrentItem();
        PagerAdapter adapter = _viewPager.getAdapter();
        if (adapter instanceof LiveRoomTabAdapter) {
            return (Fragment) adapter.instantiateItem(_viewPager, currentItem);
        } else
            return null;
    }

    /**
     * Leaves full mode. It restores the top bar and the portrait input style, forces portrait,
     * stops following rotation and moves the video view back into the header group.
     */
    private void outFull() {
        topBarView.setVisibility(View.VISIBLE);
        Fragment currentFragment = getCurrentFragment();
        // The input bar's visibility follows the current tab, as in onPageSelected.
        if (currentFragment instanceof CommentFragment) {
            softHandleLayout.setVisibility(View.VISIBLE);
        }else {
            softHandleLayout.setVisibility(View.INVISIBLE);
        }



        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        orientationListener.disable();
        topBarView.setBackgroundColor(Color.WHITE);

        etInput.setBackgroundResource(R.drawable.im_bg_edittext_chat_input);
        sendCommit.setImageResource(R.mipmap.icon_comment_send);

        // The keyboard is hidden 200 ms later through the input view's queue rather than at once.
        etInput.postDelayed(() -> mKb.hideKb(),200);

        mFullPortraitContainer.setVisibility(View.GONE);
        // The full-screen group is emptied first. The parent check below then detaches the video
        // from any other group, since a view can have only one parent.
        mFullPortraitGroup.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (mHeaderVideoGroup != null) {
            ViewParent parent = mVideoTextureView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mVideoTextureView);
            }
            mHeaderVideoGroup.addView(mVideoTextureView, params);
            // mCurVideoView is the same view as mVideoTextureView here, because inFull set it.
            mCurVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        }


    }

    /**
     * Enters full mode: shows the input bar on every tab, follows rotation, restyles the input and
     * moves the video view into mFullPortraitGroup. Playback gets the full-screen controller,
     * which is shown again whenever it hides; for live streams that controller is hidden.
     */
    private void inFull() {
        softHandleLayout.setVisibility(View.VISIBLE);


        orientationListener.enable();
        mKb.hideKb();

        etInput.setBackgroundResource(R.drawable.im_bg_edittext_chat_full_input);
        sendCommit.setImageResource(R.mipmap.icon_comment_full_send);
        //隐藏topBar,黑色背景
        if (!mIsLive){
            topBarView.setVisibility(View.INVISIBLE);
        }else {
            //直播是黑色背景
            topBarView.setBackgroundColor(Color.BLACK);
        }

        mCurVideoView = mVideoTextureView;
        if (!mIsLive) {
            mCurVideoView.setMediaController(mMediaControllerFull);
            mMediaControllerFull.setOnHideChangeListener(b -> mMediaControllerFull.show());
            mMediaControllerFull.show();
        } else {
            mMediaControllerFull.setVisibility(View.GONE);
        }

        ((ViewGroup) mCurVideoView.getParent()).removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mFullPortraitGroup.addView(mCurVideoView, params);
        mFullPortraitContainer.setVisibility(View.VISIBLE);
        mCurVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);




    }

    /**
     * Builds the emoticon resolver and the keyboard with two seven-column page sets, default set
     * first. An emoticon click inserts it into etInput, and the delete operation removes from it.
     */
    private void initEmoji() {
        //表情
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();


        ArrayList<Emoticon> defDatas = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> lxhDatas = XlhEmoticonUtils.getEmoticonList();

        PageSet defPs = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defDatas)
                .setIcon(R.mipmap.d_weixiao)
                .build();
        PageSet lxhPs = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(lxhDatas)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();
        mKb = new Kb.Builder(this)
                .addPageSet(defPs)
                .addPageSet(lxhPs)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon emoticon, int position, final int page) {
                        xEmoticon.insert2View(etInput, emoticon);
                    }

                    @Override
                    public void onOperation(String function) {
                        if ("DELETE_OPERATION".equals(function)) {
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(ckbContainer)
                .build();

        // Each of the three keyboard states the checkbox handler checks maps to one keyboard
        // action; any other state does nothing.
        CheckBox cb = findViewById(R.id.cb_emoticons);
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int kbState = mKb.getKbState();
            if (kbState == 100) {
                mKb.showKb();
                return;
            }
            if (kbState == 101) {
                mKb.openSoftKeyboard(etInput);
                return;
            }
            if (kbState == 102) {
                mKb.closeSoftKeyboard();
                return;
            }
        });
    }


    /**
     * Posts a comment after checking for text and a logged-in user. The display name falls back
     * from member name to nickname, then to a masked mobile number.
     */
    private void addComment(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        TMUser user = CommonUtils.toLogin(this);
        if (user == null) return;

        String member_name = user.getMember_name();
        if (TextUtils.isEmpty(member_name))
            member_name = user.getMember_nickname();
        if (TextUtils.isEmpty(member_name)) {
            try {
                member_name = user.getMobile();
                // Masks the middle of an 11-digit number: 13812345678 becomes 1381****5678. Any
                // exception is printed, and the name keeps whatever getMobile returned.
                member_name = member_name.substring(0, 4) + "****" + member_name.substring(7, 11);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Disposable disposable = Api.getInstance().service.addLiveComment(TMSharedPUtil.getTMToken(this), mLiveId, user.getMember_id(), content, member_name, user.getHead_pic())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addLiveCommentRes -> {
                    // On success, the comment tab reloads if it is the current page, and an
                    // EventLiveListRefresh is posted. On refusal, the msg field is parsed as JSON
                    // and its message is shown.
                    if (addLiveCommentRes.ret) {
                        ToastUtil.showToast("评论成功");

                        Fragment currentFragment = getCurrentFragment();
                        if (currentFragment instanceof CommentFragment) {
                            ((CommentFragment) currentFragment).refresh();
                        }



                        EventBus.getDefault().post(new EventLiveListRefresh());
                    } else {
                        AddLiveCommentRes.Msg msg = new Gson().fromJson(addLiveCommentRes.msg, AddLiveCommentRes.Msg.class);
                        ToastUtil.showToast(msg.message);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showToast("评论失败");
                });
        disposables.add(disposable);
    }
}
