/*
 * Shows a paged list of live items in a pull-to-refresh RecyclerView. Pulling down, or an
 * autoRefresh call, resets the page to 1 and replaces the rows, while pulling up appends the next
 * page. Both paths go through getList, which fetches on an IO thread and then updates mList and
 * the adapter on the main thread. An EventBus event lets other code force a reload, and onDetach
 * releases the subscription and pending requests.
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

import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.live_xm.adapter.LiveListAdapter;
import com.pelbelio.news.mobile.live_xm.event.EventLiveListRefresh;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends TMFragment {



    /**
     * Collects each request's Disposable so onDetach can clear them together.
     */
    private Disposables disposables = new Disposables();

    SmartRefreshLayout refreshLayout;
    RecyclerView rvList;
    LiveListAdapter adapter;
    List<LiveDetailsRes> mList;
    /**
     * Next page to request. It is set back to 1 by every refresh and moves forward only when a
     * response holds items.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.fragement_list_live_layout,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The same fragment instance can get a new view, so this check stops a second register
        // call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        BaseKit.init();
        rvList = view.findViewById(R.id.cd_recycle_view);
        refreshLayout = view.findViewById(R.id.cd_swipe_refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // The adapter is given mList itself, so getList edits this list in place and then notifies
        // the adapter.
        adapter = new LiveListAdapter(mList, this);
        rvList.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList(true);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before fetching so that a refresh always starts again from the first page.
                page = 1;
                getList(false);
            }
        });

        // Fires the refresh listener, so the first load takes the refresh path with page set to 1.
        refreshLayout.autoRefresh();
    }

    private void getList(boolean loadmore) {

        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        // Stays null unless a stored user has a non-zero member id, so guests are requested with a
        // null member id.
        Integer member_id = null;
        if (tmUser != null && tmUser.getMember_id() !=0){
            member_id = tmUser.getMember_id();
        }

        Disposable disposable = Api.getInstance()
                .service.getLiveList(BaseKit.getChannel_id(), page, member_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseRep<List<LiveDetailsRes>>>() {
                    @Override
                    public void accept(BaseRep<List<LiveDetailsRes>> rep) throws Exception {
                        // A refresh drops the old rows before adding the new page, and a load-more
                        // keeps them. Each path stops only its own indicator.
                        if (!loadmore) {
                            mList.clear();
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Example: a refresh returning 10 items moves page from 1 to 2, so the
                        // next load-more asks for page 2. An empty page leaves page unchanged and
                        // adds nothing, so a repeated pull asks for the same page again.
                        if (rep.getData().size() > 0) {
                            page++;
                        }
                        mList.addAll(rep.getData());
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (!loadmore) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });

        disposables.add(disposable);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnListRefresh(EventLiveListRefresh refresh) {
        // Delivered on the main thread, so it can drive the refresh layout directly, reloading
        // from page 1.
        refreshLayout.autoRefresh();
    }



    @Override
    public void onDetach() {
        // Undoes the register done in onViewCreated, then clears the requests collected by
        // getList.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        disposables.clear();
        super.onDetach();
    }
}
