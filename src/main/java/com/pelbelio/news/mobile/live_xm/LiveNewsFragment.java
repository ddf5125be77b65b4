/*
 * Shows a paged text-and-image list for the current channel in a pull-to-refresh RecyclerView. A
 * refresh resets to page 1 and replaces the rows, and a load-more appends the next page. getList
 * sends channel_id and page as a map through an RxJava 1 Observable. It fetches on a new thread
 * and applies the results on the main thread to mList, which the adapter shares.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelio.news.mobile.base.entity.LiveNews;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.uicore.fragment.BaseFragment;
import com.pelbelio.news.mobile.base.util.log.LogUtil;
import com.pelbelio.news.mobile.live_xm.adapter.LiveNewsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveNewsFragment extends BaseFragment {
    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    List<LiveNews> mList;

    /**
     * Next page to fetch. It is reset to 1 on refresh and advanced only by a non-empty response.
     */
    private int page = 1;

    LiveNewsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.videoa01_live_news_layout,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.cd_recycle_view);
        refreshLayout = view.findViewById(R.id.cd_swipe_refresh_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mList = new ArrayList<>();
        // The adapter reads mList directly, so later clear and addAll calls show up once
        // notifyDataSetChanged runs.
        adapter = new LiveNewsAdapter(mList,getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList(true);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset first, so the request built in getList asks for page 1.
                page = 1;
                getList(false);
            }
        });

        // Fires the refresh listener, so the first load runs as a refresh.
        refreshLayout.autoRefresh();

    }

    private void getList(boolean loadmore){
        // The parameters are read when getList runs, so page holds the value left by the last
        // response or refresh.
        HashMap<String,Object> map = new HashMap<>();
        map.put("channel_id", BaseKit.getChannel_id());
        map.put("page", page);

        NetworkManager.getInstance().create(ILiveService.class)
                .getTextImageList(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRep<List<LiveNews>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("test","onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and stop the header or footer; mList and page stay
                        // as they were.
                        LogUtil.d("test","onError");
                        e.printStackTrace();
                        if (!loadmore) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onNext(BaseRep<List<LiveNews>> rep) {
                        // A refresh clears the rows before adding and stops the header. A
                        // load-more keeps the existing rows and stops the footer.
                        if (!loadmore) {
                            mList.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Example: page 1 returning 20 items gives page 2 for the next pull-up. An
                        // empty reply leaves both page and the list unchanged.
                        if (rep.getData().size() > 0) {
                            page++;
                        }
                        mList.addAll(rep.getData());
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
