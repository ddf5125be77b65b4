/*
 * Lists the current user's live history in a paged RecyclerView with a refresh header and footer.
 * Its create button opens CreateLiveActivity once location, camera, storage and audio permissions
 * are granted. Paging works through one page counter: a refresh sets it to 1 and replaces the
 * list, a load-more appends, and only non-empty responses advance it. The list reloads from page 1
 * on pull-to-refresh, on onRestart, and on the LiveCreatedEvent and LiveEndEvent it receives
 * through EventBus. It registers with EventBus in onCreate and unregisters in onDestroy. The
 * streaming library is initialised with the application context in onCreate.
 */
package com.pelbelio.news.mobile.live_xm;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbelio.news.mobile.base.entity.History;
import com.pelbelio.news.mobile.base.event.LiveCreatedEvent;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelbelio.news.mobile.base.rep.HistoryListRep;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.util.log.LogUtil;
import com.pelbelio.news.mobile.live_xm.adapter.HistoryAdapter;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveHistoryListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; getList changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<History> mList;
    HistoryAdapter adapter;
    SmartRefreshLayout refreshLayout;
    int seven = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoa01_live_history_list);
        // Registered here and unregistered in onDestroy, so the two event handlers run only while
        // the activity exists.
        EventBus.getDefault().register(this);
        // The check skips hiding when the theme provides no action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        setTitle("直播记录");
        init();
        // Runs on the main thread before onCreate returns, so it is done before any click can
        // reach CreateLiveActivity.
        StreamingEnv.init(getApplicationContext());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is not called on first launch, where autoRefresh does the load. Returning from
        // another screen reloads from page 1 so new or ended lives show up.
        page = 1;
        getList(false);
    }

    private void init() {
        recyclerView = findViewById(R.id.cd_recycle_view);
        refreshLayout = findViewById(R.id.cd_swipe_refresh_layout);
        // Classic header and footer give visible pull-to-refresh and load-more indicators for the
        // two listeners below.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        adapter = new HistoryAdapter(mList, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.create_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLivePermissions();

            }
        });
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current page counter.
                getList(true);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before getList, because getList reads page when it builds the map.
                page = 1;
                getList(false);
            }
        });

        // Fires the refresh listener above for the first load, so it must come after the listeners
        // are set.
        refreshLayout.autoRefresh();
    }

    /**
     * RxPermissions request with several permissions emits a single Boolean that is true only if
     * all are granted. Any denial or an error shows the same toast and does not open the create
     * screen.
     */
    private void requestLivePermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            toLive();
                        } else {
                            ToastUtil.showToast("需要获取相关权限");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("需要获取相关权限");
                    }
                });
    }

    /**
     * Shared by getList and every reload trigger. Each trigger sets it to 1 before calling
     * getList(false).
     */
    int page = 1;

    /**
     * user_id is added only when a stored user exists; otherwise the request carries just the
     * page. On failure only the matching animation stops, and the list and page are kept.
     */
    private void getList(boolean loadmore) {
        HashMap<String, Object> map = new HashMap<>();
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        if (tmUser != null) {
            map.put("user_id", tmUser.getMember_id());
        }
        map.put("page", page);
        NetworkManager.getInstance().create(ILiveService.class)
                .getHistoryList(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryListRep>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("test", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("test", "onError");
                        e.printStackTrace();
                        if (!loadmore) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onNext(HistoryListRep listBaseRep) {
                        LogUtil.d("test", "onNext");
                        if (!loadmore) {
                            // Cleared only after a response arrives, so a failed refresh keeps the
                            // old rows.
                            mList.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // The list sits one level down inside the response's data object. An empty
                        // page keeps the counter, so the next load-more asks for the same page
                        // again.
                        if (listBaseRep.getData().getData().size() > 0) {
                            page++;
                        }
                        for (int i = 0; i < listBaseRep.getData().getData().size(); i++) {
                            mList.add(listBaseRep.getData().getData().get(i));
                        }

                        adapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * Without a threadMode, EventBus runs this on the thread that posted the event. The network
     * result is still handled on the main thread through observeOn.
     */
    @Subscribe
    public void onLiveCreated(LiveCreatedEvent liveCreatedEvent) {
        page = 1;
        getList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endLive(LiveEndEvent liveEndEvent) {
        page = 1;
        getList(false);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event reaches this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void toLive() {
        // Only called once all requested permissions are granted.
        Intent intent = new Intent();
        intent.setClass(LiveHistoryListActivity.this, CreateLiveActivity.class);
        startActivity(intent);
    }
}
