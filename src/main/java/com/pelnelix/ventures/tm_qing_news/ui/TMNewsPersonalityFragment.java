/*
 * Shows a personalized recommendation list in a single-column pull-to-refresh list with loading
 * more turned off. Each refresh first fetches a config, and on code 200 with data it initializes
 * TrackHelper from the config's content id, scene id and client token. It then posts postBean,
 * with its page taken from mPage, to the recall endpoint together with requestId, the scene id and
 * the user id. The returned list replaces all adapter items, and mPage advances, so the next
 * refresh asks for the following page.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.tmkit.dev.track.TrackHelper;
import com.ixnevex.tmkit.dev.track.XJConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.GetXJConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityPostBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class TMNewsPersonalityFragment extends LazyFragment {

    private MultiTypeAdapter adapter;
    private Disposables disposables = new Disposables();
    private RefreshLayout refreshLayout;
    private int mPage = 1;
    private View rootView;
    private boolean needBuild;
    private RecyclerView recyclerView;

    private String requestId;

    /**
     * One bean is reused across requests; only its page field is set in this class.
     */
    PersonalityPostBean postBean = new PersonalityPostBean();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached so a recreated fragment view reuses the same layout and adapter.
        needBuild = rootView == null;
        if (needBuild){
            rootView = inflater.inflate(R.layout.tm_qing_news_fragment_page, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(!needBuild){
            return;
        }
        refreshLayout = (RefreshLayout) view;
        recyclerView = view.findViewById(R.id.recycler_view);

        // One request id per built view, sent with every refresh.
        requestId = UIUtils.getRequestId();

        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    @Override
    public void onDetach() {
        disposables.clear();
        super.onDetach();
    }

    @Override
    protected void loadLazyData() {
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        // Auto load-more is off here, and setEnableLoadMore(false) below turns off manual
        // load-more too, so only refresh requests data.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData();
        });

        refreshLayout.setEnableLoadMore(false);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        CommonUtils.registerPersonality(adapter);
        recyclerView.setAdapter(adapter);
    }


    private void loadData() {
        postBean.page=mPage;
        Log.i("info","===mPage==="+postBean.page);
        Disposable disposable = Api.getInstance().service.getXjConfig()
                .flatMap(new Function<GetXJConfig, ObservableSource<List<PersonalityBean>>>() {
                    @Override
                    public ObservableSource<List<PersonalityBean>> apply(GetXJConfig xjConfig) throws Exception {
                        // When the config code is not 200 or it has no data this stays null, and
                        // RxJava delivers a null source returned from flatMap as an error, so the
                        // refresh ends through the throwable branch.
                        Observable<List<PersonalityBean>> listObservable = null;
                        if (xjConfig.code == 200 && xjConfig.getDataBean() != null) {
                            final String sceneId = xjConfig.getDataBean().getSceneId();
                            String userId = xjConfig.getDataBean().getUserId();
                            String contentId = xjConfig.getDataBean().getContentId();
                            String clientToken = xjConfig.getDataBean().getClientToken();
                            XJConfig trackConfig = new XJConfig(contentId, sceneId, clientToken);
                            TrackHelper.init(getContext(), trackConfig);
                            listObservable = Api.getInstance().service.getPersonality("https://nbrecsys.4paradigm.com/api/v0/recom/recall", requestId, sceneId, userId, postBean);
                        }
                        return listObservable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == null) {
                        refreshLayout.finishRefresh(false);
                        return;
                    }
                    // Each result replaces the whole list rather than appending to it.
                    adapter.setItems(result);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    // The page advances only after a successful result.
                    mPage++;
                }, throwable -> {
                    refreshLayout.finishRefresh(false);
                    throwable.printStackTrace();
                });

        disposables.add(disposable);
    }

}
