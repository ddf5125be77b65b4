/*
 * Shows one plate's information items as a paged, pull-to-refresh grid. The plate id, title, style
 * and optional banner row and ratio come from intent extras. onCreate reads the extras, wires the
 * refresh layout and a 60-span grid, then calls autoRefresh. Pull-to-refresh and load-more both
 * call loadData, and they share the mPage cursor. Each response tags its items with style, row and
 * ratio, then appends them to the adapter's Items. Every request subscription is collected so
 * onDestroy can clear it.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationExtend;
import com.pelnelix.ventures.tm_qing_news.widget.NewsRectBannerSpace;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TMNewsListMoreActivity extends TMActivity {
    private SmartRefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    private Disposables disposables = new Disposables();
    private int plateId;
    /**
     * Next page to request. A refresh sets it back to 1, and each successful response moves it
     * forward by one, whether that response came from a refresh or a load-more.
     */
    private int mPage = 1;
    private String mStyle;
    private static final int PAGE_SIZE = 10;
    private float mJXWH = 1;
    /**
     * Set from JX_ROW and used to divide SPAN_COUNT. For example, 2 gives each item 30 of the 60
     * spans.
     */
    private int mRow = 1;//一行几条，1条1大图， 2条2中图......
    /**
     * 60 divides evenly by 1 through 6, so rows of those sizes fill the width exactly. For
     * example, mRow 3 gives each item 20 spans.
     */
    private static final int SPAN_COUNT = 60;
    public static final String JX_ROW = "jx_banner_row";
    public static final String JX_WH = "jx_banner_wh";

    public static final String TITLE = "title";
    public static final String PLATE_ID = "plate_id";
    public static final String PLATE_STYLE = "plate_style";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_list_more);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        String title = getIntent().getStringExtra(TITLE);
        plateId = getIntent().getIntExtra(PLATE_ID, 0);
        mStyle = getIntent().getStringExtra(PLATE_STYLE);
        String jxBannerRow = getIntent().getStringExtra(JX_ROW);
        String jxBannerWH = getIntent().getStringExtra(JX_WH);
        // Both extras must be non-empty, or the defaults stay (one item per row, ratio 1). If the
        // ratio fails to parse after the row parsed, mRow keeps its new value and mJXWH keeps its
        // default.
        if (!TextUtils.isEmpty(jxBannerRow) && !TextUtils.isEmpty(jxBannerWH)) {
            try {
                mRow = Integer.parseInt(jxBannerRow);
                mJXWH = Float.parseFloat(jxBannerWH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText(title);
        initRefreshAndLoad(this);
        initRecyclerView();
        // This must come after initRefreshAndLoad so that the refresh listener exists. The refresh
        // it fires loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Clears the request subscriptions gathered by loadData before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back || id == R.id.search_cancel) {
            finish();
        }
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);

        // Setting mPage to 1 before loading makes the response handler replace the list and finish
        // the refresh instead of appending.
        refreshLayout.setOnRefreshListener(layout->{ //下拉刷新
            mPage = 1;
            loadData();
        });

        refreshLayout.setOnLoadMoreListener(layout->{//拉到底自动加载下一页
            loadData();
        });
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every position gets the same span size. In "jx_banner" style, mRow items share a
                // row; any other style gives each item the full width.
                return "jx_banner".equals(mStyle) ? SPAN_COUNT / mRow : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MultiTypeAdapter();
        Items items = new Items();
        adapter.setItems(items);
        CommonUtils.registerInformation(adapter);
        recyclerView.addItemDecoration(new NewsRectBannerSpace(this));
        recyclerView.setAdapter(adapter);
    }

    //分页加载
    private void loadData() {
        int userId = ServerConfig.getUserId(this);
        Disposable disposable = Api.getInstance().service.getInformationList(plateId, mPage, userId, PAGE_SIZE, 1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The cast holds because initRecyclerView installed an Items instance as the
                    // adapter's list.
                    Items items = (Items) adapter.getItems();
                    if (mPage ==1){
                        items.clear();
                        refreshLayout.finishRefresh();
                    }
                    if (res.page.list != null && !res.page.list.isEmpty()) {
                        for (int i = 0; i < res.page.list.size(); i++) {
                            Information information = res.page.list.get(i);
                            information.itemStyle = mStyle;
                            information.informationExtend = new InformationExtend();
                            // posInGroup is the index within the current page, so it starts again
                            // at 0 on every page rather than counting through the whole list.
                            information.informationExtend.posInGroup = i;
                            information.informationExtend.row = mRow;
                            information.informationExtend.widthHeight = mJXWH;
                            items.add(information);
                        }
                    }
                    mPage++;
                    // For example, with totalPage 3, loading page 3 moves mPage to 4, which is
                    // greater than 3, so the footer switches to no-more-data. An empty response
                    // still advances the page.
                    if (mPage > res.page.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(300);
                    }
                    adapter.notifyDataSetChanged();
                }, e -> {
                    // mPage is not advanced on failure, so the next pull or scroll asks for the
                    // same page again.
                    if (mPage == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }
}
