/*
 * Shows a live stream's comments in a pull-to-refresh list. Setup waits for the lazy-load hook.
 * That hook reads the live id, attaches the adapter and starts a refresh. Pull-to-refresh and
 * re-showing the fragment reset the page to 1 and replace the list. Load-more appends the next
 * page. Each request runs on the IO scheduler and updates the list on the main thread. It also
 * reports the total count to a hosting activity that implements LivePlayCallback.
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

import com.pelbelio.news.mobile.live_xm.adapter.LiveCommentAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends LazyFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private Disposables disposables = new Disposables();
    private LiveCommentAdapter mAdapter;
    private List<LiveCommentRes.Comment> mListData;
    private int mPage = 1;
    private int mLiveId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The root of live_fragment_comment must be a SmartRefreshLayout, or this cast fails.
        mRefreshLayout = (SmartRefreshLayout) view;
        mRecyclerView = view.findViewById(R.id.cd_recycle_view);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list reloads from page 1 without the refresh
        // animation.
        if (!hidden) {
            mPage = 1;
            getList(false);
        }
    }

    @Override
    protected void loadLazyData() {
        // Without arguments the id stays 0 and the request is sent with 0.
        if (getArguments() != null) {
            mLiveId = getArguments().getInt("liveId");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListData = new ArrayList<>();
        mAdapter = new LiveCommentAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> getList(true));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            getList(false);
        });
        // autoRefresh runs the refresh listener above, which performs the first load.
        mRefreshLayout.autoRefresh();
    }

    private void getList(boolean isLoadMore) {
        TMUser tmUser = TMSharedPUtil.getTMUser(getContext());
        // A missing user or a member id of 0 sends null, so the request is made without a member.
        Integer memberId = tmUser != null && tmUser.getMember_id() != 0 ? tmUser.getMember_id() : null;
        // Pages hold up to 999 comments, so a load-more is rarely needed.
        Disposable disposable = Api.getInstance().service.getCommentList(mLiveId, mPage, 999, memberId, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    //刷新列表
                    if (!isLoadMore) {
                        // A refresh clears the old rows before the new page is added, so rows do
                        // not repeat.
                        mListData.clear();
                        mRefreshLayout.finishRefresh();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                    //有数据才page++
                    if (res.total > 0) {
                        // res.total is the overall comment count. The page therefore advances
                        // after every response while any comment exists, even if this page came
                        // back empty.
                        mPage++;
                    }

                    mListData.addAll(res.commentList);
                    mAdapter.notifyDataSetChanged();
                    // The count is reported only when the host activity implements
                    // LivePlayCallback; otherwise it is dropped.
                    if (getActivity() instanceof LivePlayCallback) {
                        ((LivePlayCallback) getActivity()).showCommentNum(res.total);
                    }
                }, e -> {
                    e.printStackTrace();
                    // Passing false ends the matching header or footer animation in its failed
                    // state.
                    if (isLoadMore) {
                        mRefreshLayout.finishLoadMore(false);
                    } else {
                        mRefreshLayout.finishRefresh(false);
                    }
                });
        // Requests are kept so that onDetach can clear them together.
        disposables.add(disposable);
    }

    @Override
    public void onDetach() {
        disposables.clear();
        super.onDetach();
    }

    /**
     * This refreshes the list the same way a pull does, through the refresh listener. It can only
     * run after onViewCreated has set the layout.
     */
    public void refresh() {
        mRefreshLayout.autoRefresh();
    }
}
