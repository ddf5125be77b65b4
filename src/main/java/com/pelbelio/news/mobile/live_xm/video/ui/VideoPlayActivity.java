/*
 * Shows one video or audio item with its details, a two-level comment thread, an emoticon keyboard
 * and follow, like and star actions. onCreate works out the video id from the launch intent and
 * requests the item's detail. When the detail arrives, initPlayer picks an audio or a video
 * player, setIntentData fills the views and setListener wires the handlers. The autoRefresh call
 * in setListener then loads the first comment page and fresh counters. mParam, mPage, mCommentId
 * and isNeedRefresh are shared between the top-level list and the reply panel. Network
 * subscriptions are kept so onDestroy can drop them and release the players.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoCommentAdapter;
import com.pelbelio.news.mobile.live_xm.audio.player.XAudioPlayer;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.ADDisposables;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AdResult;
import com.pelbelio.news.mobile.live_xm.pojo.AddVideoCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.AppConfig;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.pelbelio.news.mobile.live_xm.pojo.VideoDetailRes;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.FootprintUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.AdPlayer;
import com.pelbelio.news.mobile.live_xm.view.AudioView;
import com.pelbelio.news.mobile.live_xm.view.MyJzplayer;
import com.pelbelio.news.mobile.live_xm.view.NoScollRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

public class VideoPlayActivity extends TMActivity {

    private FrameLayout playContainer;
    /**
     * Stays null until initPlayer runs, and stays null for items of type 2; initPlayer creates
     * this or audioView, never both.
     */
    private MyJzplayer jzplayer;
    private ViewGroup ckbContainer;
    private TMUser tmUser;
    private ImageView shareIb;
    private ImageView ivHeader;
    private TextView tvHeader;
    private TextView watchCountTv;
    private CheckBox cbPraise;
    private TextView praiseCountTv;
    private TextView commentCountTv;
    private TextView titleTv;
    private TextView publishTimeTv;
    private TextView tvLocation;
    private ImageView ivLocation;
    private TextView commentTabTv;
    private NoScollRecyclerView rvFistComment;
    private VideoCommentAdapter mFistCommentAdapter;
    private RecyclerView rvSecondComment;
    private VideoCommentAdapter mSecondCommentAdapter;
    /**
     * Backing lists for the two adapters; they are cleared and refilled in place, so the adapters
     * keep pointing at the same list objects.
     */
    private List<VideoCommentResult.ListBean> listFirstComment;
    private List<VideoCommentResult.ListBean> listSecondComment;
    /**
     * Next top-level comment page to request. It is reset to 1 on every full reload and advanced
     * only when a page comes back non-empty.
     */
    private int mPage = 1;
    /**
     * Id of the top-level comment whose replies are open. addComment uses it as the reply target
     * while the reply panel is visible.
     */
    private String mCommentId;
    private FrameLayout llChildComment;
    private ImageView ivCloseChild;//关闭二级评论
    private EditText etInput;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set true once replies load and false after each top-level reload. Closing the reply panel
     * reloads the top-level list only while it is true, so new replies show up in the parent list.
     */
    private boolean isNeedRefresh = false;
    private XEmoticon xEmoticon;
    private Kb mKb;
    private AdPlayer adPlayer;

    private ImageView show_summary;
    private TextView tv_summary;
    private TextView tvMatrixAttent;

    /**
     * Holds every RxJava 2 request that onDestroy cancels via clear().
     */
    private Disposables disposables = new Disposables();
    /**
     * Only the latest top-level comment request (RxJava 1) is kept here; each getFirstComment call
     * overwrites it, so onDestroy can unsubscribe only the most recent one.
     */
    private rx.Subscription firstCommentSubscription;


    private boolean isShowSummary = false;
    /**
     * Starts as the item passed in the intent (possibly null) and is replaced by the server copy
     * in getVideoDetail. refreshVideoDetail does not replace it.
     */
    private VideoItem mParam;
    /**
     * Stays -1 when no id can be resolved from the intent.
     */
    private int mVideoId;//视频id
    /**
     * Filled once, from the first non-empty comment page, and then handed to the video player as
     * its danmaku list.
     */
    private List<String> listDanmu;
    private AudioView audioView;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_play_detail);
        // With a translucent status bar the layout draws under it, so the title bar is padded down
        // by the status bar height.
        TMStatusBarUtil.translucentStatusBar(this, true);
        int statusBar = (int) CommonUtils.getStatusBarHeight(this);
        View titleContainer = findViewById(R.id.title_container);
        titleContainer.setPadding(0, statusBar, 0, 0);
        titleContainer.setBackgroundColor(Color.BLACK);

        // Views must be looked up before initAdapter, which attaches adapters to the recycler
        // views found here.
        initViews();

        initAdapter();

        // These are static settings shared by every JZVideoPlayer: fullscreen follows the sensor
        // and normal mode stays portrait; onDestroy sets the same values again.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        mParam = getIntent().getParcelableExtra("detail");
        mVideoId = -1;
        // With a parcelable item, mVideoId comes from the item, but the detail request prefers a
        // separate "video_id" extra. For example, item id 5 with extra 9 loads detail 9, while the
        // scan count, footprint and tracking still use 5.
        if (mParam != null) {
            mVideoId = mParam.getVideo_id();
            int videoId = getIntent().getIntExtra("video_id", mVideoId);
            getVideoDetail(videoId);
        } else {
            try {
                mVideoId = getIntent().getIntExtra("video_id", -1);
                if (mVideoId == -1) {
                    // With no item and no int extra, the id is read from a JSON string. "paramStr"
                    // wins over "multi_window_arguments" when it is non-empty.
                    String paramStr = getIntent().getStringExtra("paramStr");
                    String multi_param;
                    if (!TextUtils.isEmpty(paramStr)) {
                        multi_param = paramStr;
                    } else {
                        multi_param = getIntent().getStringExtra("multi_window_arguments");
                    }
                    Star star = JsonUtils.fromJson(multi_param, Star.class);
                    // A zero id is treated the same as a missing one: the activity shows a toast
                    // and finishes. The return skips incVideoScan and initEmoji.
                    if (star != null && star.videoId != 0) {
                        mVideoId = star.videoId;
                    }else {
                        ToastUtil.showToast("参数错误");
                        finish();
                        return;
                    }
                }

                getVideoDetail(mVideoId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // This runs right away with the resolved id and does not wait for the detail request to
        // succeed.
        incVideoScan(this,mVideoId);
        // Creates mKb; onBackPressed calls into it.
        initEmoji();

    }

    private void initAdapter() {

        listFirstComment = new ArrayList<>();
        // The boolean is the only difference between how the two adapters are built; this one
        // shows top-level comments.
        mFistCommentAdapter = new VideoCommentAdapter(listFirstComment, this, true);
        rvFistComment.setLayoutManager(new LinearLayoutManager(this));
        rvFistComment.setAdapter(mFistCommentAdapter);
        mFistCommentAdapter.setOnItemClickListener(new VideoCommentAdapter.VideoCommentItemClickListener() {
            @Override
            public void onReplyClick(int position) {
                // position indexes listFirstComment, so the list must match what the adapter last
                // displayed. The numeric id becomes a string for the request.
                mCommentId = listFirstComment.get(position).getComment_id() + "";
                getSecondComment(mCommentId);
            }
        });

        listSecondComment = new ArrayList<>();
        mSecondCommentAdapter = new VideoCommentAdapter(listSecondComment, this, false);
        rvSecondComment.setLayoutManager(new LinearLayoutManager(this));
        rvSecondComment.setAdapter(mSecondCommentAdapter);

    }

    /**
     * Called once, from getVideoDetail's success path, because several handlers read mParam and
     * the player created just before.
     */
    private void setListener() {

        cbPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot start overlapping like requests. The checkbox
                // and the count view are handed to the request along with the new checked state.
                cbPraise.setEnabled(false);
                new VideoPlayRequest(VideoPlayActivity.this, mParam).videoPraiseRequest(cbPraise.isChecked(), cbPraise, praiseCountTv);
            }
        });
        llChildComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks so they don't reach the views underneath
            }
        });
        ivCloseChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same close behaviour as onBackPressed: hide the panel and reload page 1 only if
                // replies were loaded since the last top-level reload.
                llChildComment.setVisibility(View.GONE);
                if (isNeedRefresh) {
                    mPage = 1;
                    getFirstComment(false);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Leaves mPage as is, so the next page index is requested and appended.
                getFirstComment(true);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // A pull refresh updates the counters (not mParam) and restarts the comment list
                // from page 1.
                refreshVideoDetail(mVideoId);
                mPage = 1;
                getFirstComment(false);
            }
        });
        // Triggers the refresh listener above, which is what loads the first comment page once the
        // detail is available.
        mRefreshLayout.autoRefresh();
        shareIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.hookShare(v.getContext(), mParam);
            }
        });

        // Only one of the two players exists, so the star handler goes to whichever initPlayer
        // created; danmaku toggling applies only to video.
        if (jzplayer != null) {
            jzplayer.setListener(new MyJzplayer.ShareStarDanmuListener() {
                @Override
                public void onStar() {
                    new VideoPlayRequest(VideoPlayActivity.this, mParam).starVideo(jzplayer.cbStar.isChecked(), jzplayer.cbStar, mParam);
                }

                @Override
                public void onDanmu() {
                    jzplayer.showDanmaku = jzplayer.cbDM.isChecked();
                }
            });
        } else if (audioView != null) {
            audioView.setListener(new AudioView.ShareListener() {
                @Override
                public void onStar() {
                    new VideoPlayRequest(VideoPlayActivity.this, mParam).starVideo(audioView.cbStar.isChecked(), audioView.cbStar, mParam);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.send_comment_ib) {
            // Posts as a reply to mCommentId only while the reply panel is visible; otherwise a
            // null id posts a top-level comment.
            addComment(etInput.getText().toString(), llChildComment.getVisibility() == View.VISIBLE ? mCommentId : null);
        } else if (id == R.id.matrix_video_attent) {
            /**
             * 关注点击的点击
             */
            Disposable subscribe;
            // toLogin returns null when there is no logged-in user, and the follow action then
            // stops here.
            tmUser = CommonUtils.toLogin(this);
            if (tmUser == null) {
                return;
            }
            // is_follow 1 means already followed, so the tap unfollows; any other value follows.
            if (mParam.getIs_follow() == 1) {
                subscribe = Api.getInstance().service.cancelFollowMatrix(mParam.getMatrix_id(), tmUser.getMember_id()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResult>() {
                            @Override
                            public void accept(BaseResult result) {
                                ToastUtil.showToast(result.msg);
                                if (result.code == 200) {
                                    // The local flag is flipped and the button restyled only when
                                    // the server answers 200. Other codes just show the server
                                    // message, and network errors are ignored silently.
                                    mParam.setIs_follow(mParam.getIs_follow() == 0 ? 1 : 0);
                                    setTextShape(mParam.getIs_follow());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        });
            } else {
                subscribe = Api.getInstance().service.followMatrix(mParam.getMatrix_id(), tmUser.getMember_id()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResult>() {
                            @Override
                            public void accept(BaseResult result) {
                                ToastUtil.showToast(result.msg);
                                if (result.code == 200) {
                                    mParam.setIs_follow(mParam.getIs_follow() == 0 ? 1 : 0);
                                    setTextShape(mParam.getIs_follow());
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        });
            }
            // Kept so onDestroy cancels the request if the activity goes away first.
            disposables.add(subscribe);
        }
    }

    private void setIntentData() {

        RequestOptions transform = new RequestOptions()
                .transform(new CropCircleTransformation());
        // A positive matrix id shows the matrix logo, name and follow button. Otherwise it falls
        // back to the configured site logo, or the app icon when none is set, with the app name as
        // the header text.
        if (mParam.getMatrix_id() > 0) {
            Glide.with(this).load(mParam.getMatrix_logo()).apply(transform).into(ivHeader);
            tvHeader.setText(mParam.getMatrix_name());


            setTextShape(mParam.getIs_follow());

            tvMatrixAttent.setVisibility(View.VISIBLE);

        } else {
            AppConfig.Config config = AppConfiger.getInstance().getConfig(this);

            if (config != null && !TextUtils.isEmpty(config.siteLogo)) {

                Glide.with(this).load(config.siteLogo).apply(transform).into(ivHeader);
            } else {

                Glide.with(this).load(AppInfoUtils.getAppBitmap(this)).apply(transform).into(ivHeader);

            }

            tvHeader.setText(AppInfoUtils.getAppName(this));
        }

        // The intro is concatenated into HTML after a bold label, so any markup in it is rendered.
        tv_summary.setText(Html.fromHtml("<strong>摘要：</strong>" + mParam.getVideo_intro()));

        // 显示的播放次数 = 默认播放数 + 真实播放数
        int scanCount = mParam.getScan_num() + mParam.getDefault_scan_num();
        // For example, scan_num 120 and default_scan_num 1000 give a displayed 1120, both on the
        // player and in watchCountTv below.
        if (jzplayer != null) {
            jzplayer.setmParam(mParam);
            jzplayer.setTimeCount("" + scanCount, mParam.getVideo_time());
        } else if (audioView != null) {
            audioView.setParam(mParam);
            audioView.setTimeCount("" + scanCount, mParam.getVideo_time());
        }

        int watchCount = mParam.getDefault_scan_num() + mParam.getScan_num();
        watchCountTv.setText("" + watchCount);


        // A non-zero like_id marks the item as already liked by this user.
        cbPraise.setChecked(mParam.getLike_id() != 0);

        int praiseCount = mParam.getDefault_thumbs_up_num() + mParam.getThumbs_up_num();
        praiseCountTv.setText("" + praiseCount);

        int comment_count = mParam.getComment_count();
        commentCountTv.setText("" + comment_count);
        commentTabTv.setText("全部评论(" + comment_count + ")");
        titleTv.setText(mParam.getVideo_title());
        publishTimeTv.setText(mParam.getTime());
        // The thumbnail and source are set after the player is created in initPlayer; setUp only
        // prepares the normal-window player and does not start playback.
        if (jzplayer != null) {
            Glide.with(this).load(mParam.getVideo_img()).into(jzplayer.thumbImageView);
            jzplayer.setUp(mParam.getVideo_src(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
            jzplayer.hideTimeCount(true);
        } else if (audioView != null) {
            Glide.with(this).load(mParam.getVideo_img()).into(audioView.thumb);
            audioView.setParam(mParam);
            audioView.hideTimeCount(true);
            audioView.setNeedShowTop(true);
        }

        // A null or empty position hides both the location text and its icon.
        if (mParam.getPosition() != null && !mParam.getPosition().equals("")) {
            tvLocation.setText(mParam.getPosition() + "");
        } else {
            tvLocation.setVisibility(View.GONE);
            ivLocation.setVisibility(View.GONE);
        }
    }

    private void initEmoji() {
        // 控制显示表情键盘
        CheckBox cbEmoticons = (CheckBox) findViewById(R.id.cb_emoticons);
        cbEmoticons.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each of the three state values reported by the Kb maps to one action;
                        // any other value leaves the keyboard unchanged.
                        int kbState = mKb.getKbState();
                        if (kbState == 100) {
                            mKb.showKb();
                        } else if (kbState == 101) {
                            mKb.openSoftKeyboard(etInput);
                        } else if (kbState == 102) {
                            mKb.closeSoftKeyboard();
                        }
                    }
                });

        // The resolver set must cover both emoticon groups below, because insert2View uses it to
        // turn a clicked emoticon into text in etInput.
        xEmoticon = new XEmoticon.Builder().addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();

        ArrayList<Emoticon> defEmos = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> xlhEmos = XlhEmoticonUtils.getEmoticonList();

        // 创建emo page set list
        PageSet ps0 = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(defEmos)
                .setIcon(R.mipmap.d_weixiao)
                .build();

        // Two tabs of seven columns each: the default set first, then the second set, each with
        // its own tab icon.
        PageSet ps1 = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(xlhEmos)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();

        mKb = new Kb.Builder(this)
                .addPageSet(ps0)
                .addPageSet(ps1)
                .setOnEmoticonClickListener(
                        new OnEmoticonClickListener() {
                            @Override
                            public void onEmoticonClick(Emoticon emoticon, int position, int pageSetIndex) {
                                xEmoticon.insert2View(etInput, emoticon);
                            }

                            @Override
                            public void onOperation(String operation) {
                                // Only the delete operation is handled; any other operation string
                                // is ignored.
                                if ("DELETE_OPERATION".equals(operation)) {
                                    XEmoticon.deleteEvent(etInput);
                                }
                            }
                        })
                .with(ckbContainer)   // bind 'Kb'
                .build();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: the emoticon keyboard, then the reply panel, then the
        // player (for example leaving fullscreen), and only then the activity.
        if (!mKb.onBackPressed()) {
            if (llChildComment.getVisibility() == View.VISIBLE) {
                llChildComment.setVisibility(View.GONE);
                if (isNeedRefresh) {
                    mPage = 1;
                    getFirstComment(false);
                }
            } else {
                if (JZVideoPlayer.backPress()) {
                    return;
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Reports leaving the detail page under "video_" plus the id, e.g. "video_42", but only if
        // tracking was set up.
        if (TrackHelper.isInit()) {
            TrackHelper.getInstance().trackDetailPageDisappear("video_" + mVideoId);
        }
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Cancels pending RxJava 2 requests before the views go away. The RxJava 1 comment request
        // is cancelled on its own just below.
        disposables.clear();
        if (firstCommentSubscription != null) {
            firstCommentSubscription.unsubscribe();
        }
        JZVideoPlayer.releaseAllVideos();
        // Video items also free their danmaku view, and audio items release the audio players
        // instead.
        if (jzplayer != null) {
            jzplayer.dmView.release();
            jzplayer.releaseDanmaku();
        } else if (audioView != null) {
            XAudioPlayer.releaseAllAudios();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stops all video playback whenever the activity is no longer visible, not only when it is
        // destroyed.
        JZVideoPlayer.releaseAllVideos();
        super.onStop();
    }

    public void getFirstComment(final boolean isLoadmore) {
        HashMap<String, Object> map = new HashMap<>();
        // Requests up to 99 comments per page at index mPage, with status 1. login_member_id is
        // added only for a logged-in user with a non-zero member id.
        map.put("index", mPage);
        map.put("page_size", 99);
        map.put("video_id", mParam.getVideo_id());
        map.put("status", 1);

        tmUser = TMSharedPUtil.getTMUser(VideoPlayActivity.this);
        if (tmUser != null && tmUser.getMember_id() != 0) {
            map.put("login_member_id", tmUser.getMember_id());
        }

        // Runs the request on a new thread and delivers results on the main thread.
        firstCommentSubscription = NetworkManager.getInstance().create(ILiveService.class)
                .getFirstVideoComment(map)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<APIResult<VideoCommentResult>>() {
                    @Override
                    public void onCompleted() {

                        Log.e("test", "onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("test", "onError");
                        e.printStackTrace();
                        // Ends whichever indicator this call started, so a failed load-more does
                        // not leave the footer spinning.
                        if (!isLoadmore) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        ToastUtil.showToast("评论加载失败");
                    }

                    @Override
                    public void onNext(APIResult<VideoCommentResult> result) {

                        // A full reload clears the list before adding; load-more appends. For
                        // example, page 1 returning 99 items moves mPage to 2, and the next
                        // load-more appends page 2.
                        if (!isLoadmore) {
                            listFirstComment.clear();
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                        // An empty page leaves mPage unchanged, so the next load-more asks for the
                        // same index again.
                        if (result.getData().getList().size() > 0) {
                            mPage++;
                        }
                        listFirstComment.addAll(result.getData().getList());
                        mFistCommentAdapter.notifyDataSetChanged();
                        // The top-level list is now current, so closing the reply panel will not
                        // reload it again.
                        isNeedRefresh = false;

                        //加载弹幕
                        loadDanmu(isLoadmore, result);

                    }
                });
    }

    /**
     * Replies are always fetched from index 1 with a very large page size, so one request returns
     * the whole thread.
     */
    public void getSecondComment(String commentId) {

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("index", 1);
        maps.put("page_size", 9999999);       //二级评论没有分页机制
        maps.put("comment_id", commentId);
        maps.put("video_id", mParam.getVideo_id());
        maps.put("status", 1);


        TMUser tmUser = TMSharedPUtil.getTMUser(VideoPlayActivity.this);
        if (tmUser != null && tmUser.getMember_id() != 0) {
            maps.put("login_member_id", tmUser.getMember_id());
        }

        NetworkManager.getInstance().create(ILiveService.class)
                .getSecondVideoComment(maps)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<APIResult<VideoCommentResult>>() {
                    @Override
                    public void onCompleted() {


                        Log.e("test", "onCompleted");


                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("test", "onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(APIResult<VideoCommentResult> result) {

                        Log.e("result", result.getData().toString());

                        // The reply list is replaced, not appended. The panel is shown only after
                        // a successful load, so on error it stays hidden.
                        listSecondComment.clear();
                        listSecondComment.addAll(result.getData().getList());
                        mSecondCommentAdapter.notifyDataSetChanged();
                        // Marks the top-level list as stale so that closing the panel reloads it.
                        isNeedRefresh = true;
                        llChildComment.setVisibility(View.VISIBLE);

                    }
                });

    }


    public void addComment(String commentContent, String commentId) {
        // An empty text shows a toast and sends nothing; a login prompt comes before any request.
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }

        TMUser tmUser = CommonUtils.toLogin(this);
        if (tmUser == null) {
            return;
        }

        // The request carries the stored token, the item's video id, the member id and a parent
        // comment id, which is null for top-level comments.
        Disposable subscributer = Api.getInstance().service.addVideoComment(
                TMSharedPUtil.getTMToken(VideoPlayActivity.this),
                mParam.getVideo_id(), tmUser.getMember_id(), commentId, commentContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddVideoCommentRes>() {
                               @Override
                               public void accept(AddVideoCommentRes addVideoCommentRes) {
                                   String tip;
                                   if (addVideoCommentRes.code != 200) {
                                       tip = addVideoCommentRes.msg;
                                   } else {
                                       // On success only the list currently on screen is reloaded:
                                       // the reply thread if the panel is open, otherwise
                                       // top-level page 1.
                                       if (llChildComment.getVisibility() == View.VISIBLE) {
                                           getSecondComment(mCommentId);
                                       } else {
                                           mPage = 1;
                                           getFirstComment(false);
                                       }
                                       // The count goes up locally by one, e.g. 12 becomes 13, in
                                       // mParam and in both labels, without waiting for a detail
                                       // refresh.
                                       int comment_count = mParam.getComment_count();
                                      int total = comment_count+1;
                                       mParam.setComment_count(total);

                                       commentTabTv.setText("全部评论(" + total + ")");
                                       commentCountTv.setText(""+total);

                                       tip = "评论成功";
                                       // The input is cleared only after a successful post, so a
                                       // failed comment keeps its text for another try.
                                       etInput.setText(null);
                                   }
                                   ToastUtil.showToast(tip);
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                ToastUtil.showToast("评论失败");

                            }
                        });

        disposables.add(subscributer);
    }

    private void initViews() {

        playContainer = (FrameLayout) findViewById(R.id.play_container);
        ckbContainer = (ViewGroup) findViewById(R.id.ckb_face_container);

        View sendIb = findViewById(R.id.send_comment_ib);
        sendIb.setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_send);


        adPlayer = (AdPlayer) findViewById(R.id.ad_player);
        // The ad player stays invisible and paused until getAd finds an ad to play.
        adPlayer.setVisibility(View.INVISIBLE);
        adPlayer.onStatePause();
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        tvHeader = (TextView) findViewById(R.id.tv_header);
        watchCountTv = (TextView) findViewById(R.id.watch_count_tv);
        cbPraise = (CheckBox) findViewById(R.id.praise_count_ib);
        praiseCountTv = (TextView) findViewById(R.id.praise_count_tv);
        commentCountTv = (TextView) findViewById(R.id.comment_count_tv);
        shareIb = (ImageView) findViewById(R.id.share_ib);
        titleTv = (TextView) findViewById(R.id.title_tv);
        publishTimeTv = (TextView) findViewById(R.id.publish_time_tv);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        commentTabTv = (TextView) findViewById(R.id.comment_tab_tv);
        rvFistComment = (NoScollRecyclerView) findViewById(R.id.cd_recycle_view);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.cd_swipe_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        rvSecondComment = (RecyclerView) findViewById(R.id.rv_child_comment);
        llChildComment = (FrameLayout) findViewById(R.id.ll_child_comment);
        ivCloseChild = (ImageView) findViewById(R.id.ib_close_child);
        show_summary = (ImageView) findViewById(R.id.show_summary);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        tvMatrixAttent = (TextView) findViewById(R.id.matrix_video_attent);
        tvMatrixAttent.setOnClickListener(this);
        // Starts with the not-followed style; setIntentData restyles it from the item once the
        // detail is loaded.
        setTextShape(0);

        listDanmu = new ArrayList<>();

        show_summary.setOnClickListener((View v) -> {
            if (isShowSummary) {
                tv_summary.setVisibility(View.GONE);
                show_summary.setImageResource(R.mipmap.ic_live_down);
                isShowSummary = false;
            } else {
                // The summary text is shown only when the item has an intro, but the icon and the
                // flag flip anyway.
                if (mParam != null && !TextUtils.isEmpty(mParam.getVideo_intro())) {
                    tv_summary.setVisibility(View.VISIBLE);
                }
                show_summary.setImageResource(R.mipmap.ic_live_up);
                isShowSummary = true;
            }
        });

    }

    private void setTextShape(int isFollow) {
        // Requires the button background to be a GradientDrawable. mutate() lets the color change
        // here without changing other views that share the same drawable resource.
        GradientDrawable myGrad = (GradientDrawable) tvMatrixAttent.getBackground().mutate();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setCornerRadius(8);
        // 0 means not followed and uses the theme color stored in shared preferences; any other
        // value means followed and uses a fixed grey.
        if (isFollow == 0) {
            myGrad.setColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(VideoPlayActivity.this)));
            tvMatrixAttent.setText("关注");
        } else {
            tvMatrixAttent.setText("已关注");
            myGrad.setColor(Color.parseColor("#C9C5C5"));
        }
        tvMatrixAttent.setBackground(myGrad);
    }

    public void getAd(JZVideoPlayerStandard jzvd) {
        Disposable subscribe = Api.getInstance().service.getAd("广告")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdResult>() {
                               @Override
                               public void accept(AdResult adResult) {

                                   // Only the first ad is used, and only when it has a non-empty
                                   // video source; a null or empty list does nothing.
                                   if (adResult.ad != null) {
                                       if (adResult.ad.isEmpty())
                                           return;
                                       String videoSrc = adResult.ad.get(0).videoSrc;
                                       if (!TextUtils.isEmpty(videoSrc)) {
                                           jzvd.setVisibility(View.VISIBLE);
                                            // The ad player is shown and started in list-window
                                            // mode.
                                            jzvd.setUp(videoSrc, JZVideoPlayerStandard.SCREEN_WINDOW_LIST);
                                            jzvd.startVideo();
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                                throwable.printStackTrace();
                            }
                        });

        // Registered with the shared ADDisposables instance rather than this activity's
        // disposables.
        ADDisposables.getInstance().add(subscribe);
    }

    private void getVideoDetail(int videoId) {
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        // A null memberId is sent when nobody is logged in or the member id is zero.
        Integer memberId = null;
        if (tmUser != null && tmUser.getMember_id() != 0) {
            memberId = tmUser.getMember_id();
        }
        Disposable subscribe = Api.getInstance().service.getVideoDetail(TMSharedPUtil.getTMToken(this), videoId, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoDetailRes>() {
                               @Override
                               public void accept(VideoDetailRes res) {
                                   // The server copy replaces any item passed in the intent. A
                                   // missing item ends the activity with a toast.
                                   mParam = res.videoItem;

                                   if (mParam == null) {
                                       ToastUtil.showToast("无法获取到该视频");
                                       finish();
                                       return;
                                   }
                                   // Order matters: the player must exist before setIntentData
                                   // configures it, and setListener attaches handlers to that
                                   // player and starts the first refresh.
                                   initPlayer(mParam.getType());
                                   setIntentData();
                                   setListener();

                                   /**
                                    * 添加足迹
                                    */
                                   FootprintUtils.addFcvideoFootprint(VideoPlayActivity.this, mVideoId, mParam.getVideo_title(), mParam.getVideo_title(), mParam.getThumbnail());

                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                // On failure only a toast appears; the activity stays open without
                                // a player or listeners.
                                ToastUtil.showToast("无法获取到该视频");
                            }
                        });

        disposables.add(subscribe);
    }

    private void initPlayer(int type) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Type 2 gets the audio view and every other type gets the video player. Index 0 puts the
        // player beneath the container's other children.
        if (type == 2) {
            audioView = new AudioView(this);
            audioView.setLayoutParams(layoutParams);
            playContainer.addView(audioView, 0);
        } else {
            jzplayer = new MyJzplayer(this);
            jzplayer.setLayoutParams(layoutParams);
            playContainer.addView(jzplayer, 0);

            jzplayer.setEnableBack(true);
            jzplayer.hideTimeCount(true);
            jzplayer.setCbStarVissible(true);

            // 播放状态为2且该视频带广告时加载广告
            jzplayer.setOnPlayStateCallback(new MyJzplayer.OnPlayStateCallback() {
                @Override
                public void onPlayState(int playState) {
                    // The ad is requested each time the player reports a pause, and only for items
                    // whose is_ad is 1.
                    if (playState == MyJzplayer.OnPlayStateCallback.STATE_PAUSE && mParam != null && mParam.getIs_ad() == 1) {
                        getAd(adPlayer);
                    }
                }
            });
        }

    }


    /**
     * Refreshes only the counters and the like state from a new detail request. mParam is left
     * untouched, so addComment still counts from its stored comment count.
     */
    private void refreshVideoDetail(int videoId) {

        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        Integer memberId = null;
        if (tmUser != null && tmUser.getMember_id() != 0) {
            memberId = tmUser.getMember_id();
        }
        Disposable subscribe = Api.getInstance().service.getVideoDetail(TMSharedPUtil.getTMToken(this), videoId, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoDetailRes>() {
                               @Override
                               public void accept(VideoDetailRes res) {
                                   VideoItem videoItem;
                                   videoItem = res.videoItem;

                                // The same default-plus-real sums as setIntentData, so
                                // pull-refresh figures match the first display.
                                int scanCount = videoItem.getDefault_scan_num() + videoItem.getScan_num();
                                watchCountTv.setText("" + scanCount);
                               cbPraise.setChecked(videoItem.getLike_id() != 0);
                               int praiseCount = videoItem.getDefault_thumbs_up_num() + videoItem.getThumbs_up_num();
                               praiseCountTv.setText("" + praiseCount);

                               int comment_count = videoItem.getComment_count();
                               commentCountTv.setText("" + comment_count);
                               commentTabTv.setText("全部评论(" + comment_count + ")");

                           }
                       }

                       , new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) {
                               throwable.printStackTrace();
                           }
                       }
                );

        disposables.add(subscribe);
    }

    private void loadDanmu(boolean isLoadmore, APIResult<VideoCommentResult> result) {
        // Danmaku exist only for the video player, so audio items skip this.
        if (jzplayer == null) {
            return;
        }
        if (listDanmu != null && result != null && result.getData() != null) {
            if (result.getData().getList() == null)
                return;
            if (result.getData().getList().isEmpty()) {
                return;

            } else {
                // The list is filled only while empty, so only the first non-empty comment page
                // becomes danmaku. Later refreshes and load-more pages do not change it.
                if (listDanmu.isEmpty()) {
                    for (int i = 0; i < result.getData().getList().size(); i++) {
                        listDanmu.add(result.getData().getList().get(i).getComment_content());
                    }
                    jzplayer.setListDanmu(listDanmu);
                }

            }

        }
    }

    private void incVideoScan(Context context, int mVideoId) {
        // Asks the server to increase this item's "scan_num" counter; the request is kept so
        // onDestroy can cancel it.
        Disposable subscribe = IncVideoUtils.incVideoScan(context, mVideoId, "scan_num");
        disposables.add(subscribe);
    }


}
