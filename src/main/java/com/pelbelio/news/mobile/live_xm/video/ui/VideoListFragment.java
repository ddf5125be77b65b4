/*
 * Shows a two-column grid of video plates with pull-to-refresh and scroll-to-bottom paging. A
 * refresh calls getFirstData, and handleSrc flattens its response into title rows, single video
 * rows and whole-plate rows. That same pass records the last plate's id, page size, style and
 * small-item count, and loadMore reuses these to append further pages of that plate, so load-more
 * depends on values written by a successful first load. Video playback is released when the
 * playing card scrolls off or the fragment stops, and tracked requests are cleared on detach.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.AudioPlayManger;
import com.pelbelio.news.mobile.live_xm.helper.OnFragmentBack;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.AudioCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoCardViewBinder;
import com.pelbelio.news.mobile.live_xm.view.AudioView;
import com.pelbelio.news.mobile.live_xm.view.NewsRectBannerSpace;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class VideoListFragment extends TMFragment implements OnFragmentBack {

    private static final String TAG = VideoListFragment.class.getName();

    private static final String PLATE_ID = "plate_id";
    private static final int SPAN_COUNT = 2;
    /**
     * Despite the constant-style name, this value changes: handleSrc overwrites it from the last
     * plate's templateConf.limit. A value below 1 falls back to 10, and a value that fails to
     * parse leaves the previous size in place.
     */
    private int PAGE_SIZE = 10;
    private static final int QUERY_STATE = 1;

    private Disposables mDisposables = new Disposables();

    private int mPlateId;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private NewsRectBannerSpace bannerSpace;

    /**
     * Holds the next page that load-more will request. getFirstData resets it to 2 on every
     * refresh, so load-more always resumes at page 2 after a first-list response.
     */
    private int mPage = 2;
    /**
     * Holds the style of the last plate handled by handleSrc. loadMore tags every appended item
     * with it, so appended items take that plate's layout.
     */
    private String mMoreStyle;
    /**
     * Holds the plate id used by load-more. handleSrc sets it to the last plate's id, and it stays
     * -1 until a first response has been handled.
     */
    private int morePlateId = -1;
    /**
     * Counts small-style items shown so far, so that each appended item gets a smallIndex
     * continuing across pages.
     */
    private int mSmallStyleIndex = 0;

    public VideoListFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragement_list_video_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Makes the full-screen player follow the device sensor orientation. This is a static
        // field on the player class, so it applies to every player, not just this fragment's.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

        // The inflated layout's root must be the SmartRefreshLayout, otherwise this cast throws.
        mRefreshLayout = (SmartRefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.recycle_view);

        Bundle bundle = getArguments();
        if(bundle!=null){
            // Missing arguments leave mPlateId at 0, and that 0 is then sent as the plate id of
            // the first-list request.
            mPlateId = bundle.getInt(PLATE_ID, 0);
        }

        initRefreshAndLoad(getContext());
        initRecyclerView();

        // The listeners are registered above before this call, so the automatic refresh runs
        // getFirstData for the initial load.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        // Stops and releases any video when the fragment is no longer visible.
        JZVideoPlayer.releaseAllVideos();
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Clears the subscriptions that loadMore and getFirstData added, so their callbacks are
        // not tracked past detach.
        mDisposables.clear();
        super.onDetach();
    }

    @Override
    public boolean onKeyBack() {
        // Gives the video player the first chance at the back key. The returned flag tells the
        // host whether the key was consumed, for example by leaving full screen.
        return JZVideoPlayer.backPress();
    }

    /**
     * 刷新加载
     */
    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80f);
        mRefreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时触发加载事件
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        // Keeps the list scrollable and touchable while a refresh or a load is running.
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        // Pull-to-refresh rebuilds the whole list from the first-list endpoint. Reaching the
        // bottom appends pages from the more-list endpoint.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getFirstData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
    }

    private void initRecyclerView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pauses Glide image loading while the list scrolls and resumes it once scrolling
                // stops, so rows that fly past do not start image requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    Glide.with(recyclerView.getContext()).resumeRequests();
                else
                    Glide.with(recyclerView.getContext()).pauseRequests();
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window, all video is released only if two things hold. The
                // row's player must list the currently playing source, and the current player must
                // not be full screen, so a full-screen video keeps playing.
                View videoView = view.findViewById(VideoCardViewBinder.getPlayerId());
                if (videoView instanceof JZVideoPlayer) {
                    JZVideoPlayer jzvd = (JZVideoPlayer) videoView;
                    if (jzvd.dataSourceObjects != null && JZMediaManager.getCurrentDataSource() != null && JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        boolean isCurrentJZVD = JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN;
                        if (isCurrentJZVD) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                }else {
                    // A row without a player is checked for an audio view. If it has one, all
                    // audio playback is released when it scrolls off, whether or not this row was
                    // the one playing.
                    View audioView = view.findViewById(AudioCardViewBinder.getAudioViewId());
                    if (audioView instanceof AudioView){
                        AudioPlayManger.releaseAll();
                    }
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Small-style video items take one of the two columns, so two sit side by side. Titles,
        // plates and every other row span both columns. For example, rows [title, small, small,
        // card] get spans 2, 1, 1, 2.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List datas = mAdapter.getItems();
                // The emptiness check prevents a lookup into a list that has no items yet.
                if (!datas.isEmpty() && datas.get(position) instanceof VideoItem && ((VideoItem) datas.get(position)).style.equals("small"))
                    return 1;
                return 2;
            }
        });

        mAdapter = new MultiTypeAdapter();
        // Every row type the adapter will receive must be registered before items are set, or
        // MultiTypeAdapter cannot bind them.
        VideoUtils.registerTitle(mAdapter);
        VideoUtils.registerPlate(mAdapter);
        VideoUtils.registerItem(mAdapter);

        bannerSpace = new NewsRectBannerSpace(getActivity());

        mRecyclerView.addItemDecoration(bannerSpace);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Converts the first-list response into adapter rows. As side effects it stores the load-more
     * plate id, page size, style and small-item count. An empty or malformed response yields no
     * rows and marks load-more as finished.
     */
    private Items handleSrc(VideoPlateResult src) {
        Items items = new Items();

        // Only the first plate is checked for a video list here. Later plates with a null list are
        // tolerated by the loop below.
        if (src == null || src.videoPlateList == null || src.videoPlateList.isEmpty() || src.videoPlateList.get(0) == null || src.videoPlateList.get(0).videoItemList == null) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return items;
        }

        // Load-more continues the last plate. With plates [A, B, C], moreIndex is 2; with a single
        // plate it is 0.
        int moreIndex = src.videoPlateList.size() > 1 ? src.videoPlateList.size() - 1 : 0;
        VideoPlateResult.VideoPlate videoPlate = src.videoPlateList.get(moreIndex);
        morePlateId = videoPlate.plateId;

        try {
            // A limit of "0" resets the size to 10. A non-numeric limit, or a missing
            // templateConf, throws and is caught here, leaving the previous size unchanged.
            PAGE_SIZE = Integer.parseInt(videoPlate.templateConf.limit);
            if (PAGE_SIZE < 1) {
                Log.e(TAG, "配置的加载更多页数小于1");
                PAGE_SIZE = 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "配置的加载更多页数错误");
        }

        for (VideoPlateResult.VideoPlate videoPlateItem : src.videoPlateList) {

            // Overwritten on each pass, so after the loop it holds the last plate's style, which
            // loadMore then applies to appended items.
            mMoreStyle = videoPlateItem.templateConf.style;

            if (videoPlateItem.showTitle == 1) {
                // The plate icon is passed in as the title's urlPath.
                VideoTitle title = new VideoTitle(videoPlateItem.plateName, videoPlateItem.plateId, videoPlateItem.icon);
                if ("card".equals(mMoreStyle) || "list".equals(mMoreStyle) ){
                    title.setBg(1);
                }else {
                    title.setBg(2);
                }
                items.add(title);
            }

            if ("list".equals(mMoreStyle) || "card".equals(mMoreStyle) || "small".equals(mMoreStyle)) {
                VideoItem videoItem;

                //列表、卡片和小图样式下直接将视频数据加入
                if ("small".equals(mMoreStyle))
                    mSmallStyleIndex = videoPlateItem.videoItemList == null ? 0 : videoPlateItem.videoItemList.size();
                // For a small plate with 4 items, mSmallStyleIndex becomes 4 and the items get
                // smallIndex 0 to 3, so load-more numbering continues at 4.
                for (int i = 0; videoPlateItem.videoItemList != null && i < videoPlateItem.videoItemList.size(); i++) {
                    videoItem = videoPlateItem.videoItemList.get(i);
                    videoItem.style = mMoreStyle;
                    if (mMoreStyle.equals("small"))
                        videoItem.smallIndex = i;
                    items.add(videoItem);
                }
                // Skips the banner and horizontal check below. A plate with any other unlisted
                // style contributes only its title row, if it has one.
                continue;
            }
            //轮播和横向样式下整个板块作为一项加入
            if ("banner".equals(mMoreStyle) || "horizontal".equals(mMoreStyle)) {
                items.add(videoPlateItem);
            }
        }

        return items;
    }

    /**
     * Appends the next page of the load-more plate to the current list. mPage advances only when
     * the response carries a page list. A response without one, or an error, ends the load without
     * marking the end of data, so scrolling can trigger it again.
     */
    private void loadMore() {
        Integer userId = getUserId();
        Disposable disposable = Api.getInstance()
                .service
                .getVideoMoreList(morePlateId, mPage, PAGE_SIZE, userId, QUERY_STATE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.page != null && res.page.list != null) {
                        // Mutates the adapter's own list in place, so the notifyDataSetChanged
                        // call below shows the appended rows.
                        Items items = (Items) mAdapter.getItems();
                        // mPage is incremented before it is compared with totalPage. After
                        // fetching page 3 of 3, mPage is 4, and load-more is then disabled.
                        mPage++;

                        for (int i = 0; i < res.page.list.size(); i++) {
                            VideoItem item = res.page.list.get(i);
                            // smallIndex is set on every appended item, but the running count
                            // below grows only for the small style.
                            item.smallIndex = mSmallStyleIndex + i;
                            item.style = mMoreStyle;
                            items.add(item);
                        }
                        if (mMoreStyle.equals("small"))
                            mSmallStyleIndex += res.page.list.size();

                        mAdapter.notifyDataSetChanged();
                        if (mPage > res.page.totalPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            mRefreshLayout.finishLoadMore(300);
                        }
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                }, error -> {
                    error.printStackTrace();
                    mRefreshLayout.finishLoadMore(false);
                });

        mDisposables.add(disposable);
    }

    /**
     * Loads the first screen for mPlateId. observeOn comes before map, so handleSrc runs on the
     * main thread, which it needs because it calls mRefreshLayout.
     */
    private void getFirstData() {
        Integer userId = getUserId();
        Disposable disposable = Api.getInstance()
                .service
                .getVideoFirstList(mPlateId, userId, QUERY_STATE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::handleSrc)
                .subscribe(items -> {
                    // Resets paging so the next load-more asks for page 2 of the plate recorded by
                    // handleSrc.
                    mPage = 2;
                    mAdapter.setItems(items);
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                }, error -> {
                    error.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                });

        mDisposables.add(disposable);
    }

    @Nullable
    private Integer getUserId() {
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        Integer userId = null;
        if (tmUser != null && tmUser.getMember_id() != 0)
            userId = tmUser.getMember_id();
        return userId;
    }

}
