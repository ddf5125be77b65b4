/*
 * Lists all videos of one plate in a single column, using the title and plate id passed in the
 * intent extras. Pull-to-refresh and scroll-to-bottom both go through loadData. Refresh differs
 * only in first resetting mPage to 1, which makes the response replace the list instead of
 * extending it. mPage is the only paging state and advances after each page that arrives, while
 * the adapter's Items list is changed in place. Playback is released when the playing row scrolls
 * away, and tracked requests are cleared on destroy.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoCardViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class VideoMoreActivity extends TMActivity {

    public static final String TITLE = "video_more_title";
    public static final String PLATE_ID = "video_more_plateid";

    private static final int QUERY_STATE = 1;
    private static final int PAGE_SIZE = 10;

    private Disposables mDisposables = new Disposables();

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private MultiTypeAdapter mAdapter;

    private int mPlateId;
    /**
     * Holds the next page to request. A value of 1 marks a refresh, so the next response replaces
     * the list.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_more);

        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));

        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        // A missing plate id falls back to 0.
        mPlateId = intent.getIntExtra(PLATE_ID, 0);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recycler_view);
        // The activity itself handles the click, and onClick finishes it when the back button is
        // pressed.
        findViewById(R.id.back).setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText(title);

        initRefreshAndLoad(this);
        initRecyclerView();

        // Fires the refresh listener, which resets mPage to 1 and loads the first page.
        mRefreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pauses Glide image loading during scrolling and resumes it when the list
                // settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    Glide.with(recyclerView.getContext()).resumeRequests();
                else
                    Glide.with(recyclerView.getContext()).pauseRequests();
            }
        });
        mRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Unlike the list fragment, there is no audio check here. A detached row releases
                // all video only if its player lists the currently playing source and the current
                // player is not full screen.
                View videoView = view.findViewById(VideoCardViewBinder.getPlayerId());
                JZVideoPlayer jzvd = null;
                if (videoView instanceof JZVideoPlayer) {
                    jzvd = (JZVideoPlayer) videoView;
                }
                if (jzvd != null && jzvd.dataSourceObjects != null && JZMediaManager.getCurrentDataSource() != null && JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    boolean isCurrentJZVD = JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN;
                    if (isCurrentJZVD) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new MultiTypeAdapter();
        // Starts with an empty Items list so that loadData can cast getItems() and change it from
        // the very first response.
        Items items = new Items();
        mAdapter.setItems(items);

        // Only the plain video row type is registered, which matches the page items that loadData
        // adds.
        VideoUtils.registerVideoItem(mAdapter);

        mRecycler.setAdapter(mAdapter);
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        mRefreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时触发加载事件
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts paging at page 1, so loadData clears the old rows.
            mPage = 1;
            loadData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        Integer userId = getMemberId();
        Disposable disposable = Api.getInstance()
                .service
                .getVideoMoreList(mPlateId, mPage, PAGE_SIZE, userId, QUERY_STATE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.page != null && res.page.list != null) {
                        Items items = (Items) mAdapter.getItems();
                        // With totalPage 3, successive loads fetch pages 1, 2 and 3. mPage then
                        // reaches 4, and load-more is disabled.
                        if (mPage == 1)
                            items.clear();
                        items.addAll(res.page.list);

                        mAdapter.notifyDataSetChanged();

                        // Both refresh and load-more are finished here because this one callback
                        // serves both gestures.
                        mRefreshLayout.finishRefresh();
                        mPage++;
                        if (mPage > res.page.totalPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        // mPage is not advanced on a failed or empty response, so the next attempt
                        // asks for the same page again.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, error -> {
                    error.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                });

        mDisposables.add(disposable);
    }

    private Integer getMemberId() {
        // Returns null for a missing user or a member id of 0, so the request receives null
        // instead of 0.
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        Integer userId = null;
        if (tmUser != null && tmUser.getMember_id() != 0)
            userId = tmUser.getMember_id();
        return userId;
    }

    @Override
    protected void onDestroy() {
        // Clears the subscriptions that loadData added.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the activity.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
