/*
 * Shows paged search results for a keyword as a news list that loads more pages as the user
 * scrolls. newInstance stores the keyword in the arguments. onViewCreated builds the load-more
 * footer and the multi-type adapter, and onActivityCreated reads the keyword back and requests the
 * first page. Each later page is requested when the footer's load-more fires, and its results are
 * appended to the shared Items list, while mPage holds the number of the next page to fetch.
 * Subscriptions go into one Disposables collector, which is cleared on detach.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem3Binder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TMNewsSearchFragment extends Fragment {
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Disposables disposables = new Disposables();
    private MultiTypeAdapter resAdapter;
    /**
     * Next page number to request, starting at 1; it advances only after a successful response, so
     * a failed load retries the same page.
     */
    private int mPage = 1;
    private String keyword;

    /**
     * The keyword travels in the arguments bundle under "keyword", which onActivityCreated reads
     * back; a null keyword is stored as is and later sent as null.
     */
    public static TMNewsSearchFragment newInstance(final String keyword) {
        final TMNewsSearchFragment fragment = new TMNewsSearchFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The layout's root view is cast directly to SmartRefreshLayout, so the inflated layout
        // must have that as its root.
        refreshLayout = (SmartRefreshLayout) view;
        recyclerView = view.findViewById(R.id.search_res_rv);
        initRefreshAndRecycler(view.getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) keyword = getArguments().getString("keyword");
        // The first load happens here, after onViewCreated has created the resAdapter and
        // refreshLayout that loadData uses.
        loadData();
    }

    @Override
    public void onDetach() {
        disposables.clear();
        super.onDetach();
    }

    private void initRefreshAndRecycler(final Context context) {
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        // Pull-to-refresh is off, so the load-more listener below is the only trigger for further
        // pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadData());

        final LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        resAdapter = new MultiTypeAdapter();
        final Items items = new Items();
        resAdapter.setItems(items);
        resAdapter.register(Information.class)
                .to(
                        new NewsItem0Binder(),
                        new NewsItem1Binder(),
                        new NewsItem3Binder())
                .withLinker((position, information) -> {
                    // Chooses the binder by thumbnail count: an empty or null string gives 0
                    // (NewsItem0Binder), one comma-separated entry gives 1, and two or more give 2
                    // (NewsItem3Binder). For example "a.jpg,b.jpg,c.jpg" splits into three and
                    // picks index 2, while "a.jpg," splits into one because Java's split drops
                    // trailing empty strings.
                    String[] ss = TextUtils.isEmpty(information.thumbnail) ? null
                            : information.thumbnail.split(",");
                    if (ss == null) return 0;
                    return ss.length <= 1 ? 1 : 2;
                });
        recyclerView.setAdapter(resAdapter);
    }

    private void loadData() {
        final int userId = ServerConfig.getUserId(getContext());
        final Disposable disposable = Api.getInstance().service
                .getInformationList(null, mPage, userId, PAGE_SIZE, 1, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The cast holds because initRefreshAndRecycler installed an Items instance;
                    // new rows are appended to it and never replace earlier pages.
                    final Items items = (Items) resAdapter.getItems();
                    if (res.page.list != null && !res.page.list.isEmpty()) {
                        items.addAll(res.page.list);
                    }
                    mPage++;
                    // mPage now names the next page, so with totalPage 3 the third success makes
                    // it 4 and the footer reports no more data; otherwise the footer finishes
                    // after a 300 ms delay.
                    if (mPage > res.page.totalPage) refreshLayout.finishLoadMoreWithNoMoreData();
                    else refreshLayout.finishLoadMore(300);
                    resAdapter.notifyDataSetChanged();

                }, e -> {
                    // A failure ends the footer's loading state without touching mPage or the
                    // list.
                    refreshLayout.finishLoadMore(false);
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }
}
