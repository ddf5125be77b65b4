/*
 * Shows one news plate as a pull-to-refresh grid in which every refresh first checks the plate's
 * authorization code with the server, and only a 200 or 201 reply goes on to fetch the index list.
 * handleSrc turns the returned plates into adapter items: headers, separators, single information
 * rows or whole plates. It also records the last plate as the source for paging. loadMore then
 * reuses that plate's id, style, extend style, page size and banner count, all held in fields
 * shared by the request callbacks. A 500 error from the check opens an AuthCodeDialog, and the
 * code entered there reruns the check.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsNavigateCallback;
import com.pelnelix.ventures.tm_qing_news.common.AuthCodeUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.Logger;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationExtend;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.AuthCodeDialog;
import com.pelnelix.ventures.tm_qing_news.widget.NewsRectBannerSpace;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TMNewsPageFragment extends LazyFragment {

    /**
     * The grid has 60 columns so a banner line can be split evenly; 60 divides by 1 through 6, so
     * with row 3 each banner spans 20 columns.
     */
    private static final int SPAN_COUNT = 60;
    /**
     * Page size sent by loadMore; handleSrc replaces it with the paged plate's templateConf.limit
     * when that parses to 1 or more.
     */
    private int PAGE_SIZE = 10;
    private MultiTypeAdapter adapter;
    private Disposables disposables = new Disposables();
    private RefreshLayout refreshLayout;
    /**
     * Next page requested by loadMore; reset to 2 after each successful index load and raised by
     * one after each loaded page.
     */
    private int mPage = 2;
    private int plateId;
    private int userId;
    private View rootView;
    /**
     * True only when onCreateView inflated a new root view; when the cached view is returned,
     * onViewCreated skips all setup.
     */
    private boolean needBuild;

    private AuthCodeDialog dialog;
    private String authorizeCode;
    private static final String DEFAULT_AUTHORIZE_CODE = "default";
    /**
     * Set whenever showDialog runs, even while the page is hidden, and cleared by dismissDialog;
     * while set, becoming visible starts a refresh.
     */
    private boolean dialogCancel;

    private RecyclerView recyclerView;

    /**
     * Plate paged by loadMore; stays -1 until handleSrc sees a non-empty plate list.
     */
    private int morePlateId = -1;

    private String morePlateType;
    /**
     * Number of banner items already shown for the paged plate, so loaded banners continue the
     * posInGroup numbering instead of restarting at 0.
     */
    private int moreRectCount;
    private Plates.ExtendStyle moreExtendStyle;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field, so a recreated fragment view gets the same inflated
        // layout back, with its adapter and items intact.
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
        // The layout's root view is itself the refresh layout, hence the cast.
        refreshLayout = (RefreshLayout) view;
        recyclerView = view.findViewById(R.id.recycler_view);
        userId = ServerConfig.getUserId(view.getContext());
        Bundle arguments = getArguments();
        if (arguments != null) {
            plateId = arguments.getInt("plate_id");
            authorizeCode = AuthCodeUtils.getCode(getContext(), plateId);
            // With no stored code for this plate, DEFAULT_AUTHORIZE_CODE is what the first refresh
            // sends; without arguments the code stays null.
            authorizeCode = TextUtils.isEmpty(authorizeCode) ? DEFAULT_AUTHORIZE_CODE : authorizeCode;
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    @Override
    public void onDetach() {
        // Disposing pending requests stops their callbacks from touching the refresh layout or
        // adapter after detach.
        disposables.clear();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Coming back to a page that showed the dialog refreshes it, which reruns checkAuth and
        // may show the dialog again.
        if (isVisibleToUser && dialogCancel) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void loadLazyData() {
        // Refresh on the first lazy load of a newly built view, or when the adapter is empty, as
        // it is after showDialog cleared it.
        if (needBuild || (adapter != null && adapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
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
        // Every pull-to-refresh starts with the authorization check; data is loaded only from its
        // success callback.
        refreshLayout.setOnRefreshListener(refreshLayout -> checkAuth(false, authorizeCode));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter's items directly; adapter is assigned further down
                // in this method, before setAdapter lets any layout run.
                Object obj = adapter.getItems().get(position);
                // rect banner items share a row according to the configured row count
                if (obj instanceof Information) {
                    Information info = (Information) obj;
                    if ("jx_banner".equals(info.itemStyle)) {
                        // Banners split a line by their configured row count, e.g. row 2 gives 30
                        // columns each; every other item takes the full 60.
                        return SPAN_COUNT / info.informationExtend.row;
                    }
                }
                return SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MultiTypeAdapter();
        CommonUtils.registerTitle(adapter);
        CommonUtils.registerDecoration(adapter);
        CommonUtils.registerInformation(adapter);
        CommonUtils.registerPlates(adapter);
        CommonUtils.registerDiscoverTitle(adapter);
        recyclerView.addItemDecoration(new NewsRectBannerSpace(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs inside map on the main thread, since observeOn comes before it. Null plates or a null
     * list end the refresh as failed and return empty items, which the subscriber still sets into
     * the adapter. An empty list marks load-more as having no more data.
     */
    private Items handleSrc(Plates plates) {
        Items items = new Items();
        if (plates != null && plates.plateList != null) {
            if (plates.plateList.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return items;
            }
            int morePosition = 0;
            // This always picks the last plate, index size - 1, which is 0 for a single plate;
            // only the last plate is paged.
            if (plates.plateList.size() > 1){
                morePosition = plates.plateList.size() - 1;
            }
            Plates.Plate plate1 = plates.plateList.get(morePosition);
            morePlateId = plate1.plateId;
            morePlateType = plate1.templateConf.style;
            moreExtendStyle = plate1.extendStyle;
            if ("jx_banner".equals(morePlateType)){
                // For banners the count starts at the items already in the first batch; for other
                // styles it keeps its previous value.
                moreRectCount = plate1.serviceLists != null ? plate1.serviceLists.size() : 0;
            }
            try {
                // A limit that does not parse leaves PAGE_SIZE at its previous value, and a parsed
                // value below 1 is reset to 10.
                PAGE_SIZE = Integer.parseInt(plate1.templateConf.limit);
                if (PAGE_SIZE < 1){
                    Logger.e("配置的加载更多页数小于1");
                    PAGE_SIZE = 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("配置的加载更多页数错误");
            }
            handlePlates(plates, items);
        }else {
            refreshLayout.finishRefresh(false);
            return items;
        }
        return items;
    }

    /**
     * Plates with a null or empty serviceLists add nothing, not even a header. Each other plate
     * adds an optional header or separator, then its content.
     */
    private void handlePlates(Plates plates, Items items){
        int size = plates.plateList.size();
        for (int i = 0; i < size; i++) {
            Plates.Plate plate = plates.plateList.get(i);
            if (plate.serviceLists != null && !plate.serviceLists.isEmpty()) {
                String currentStyle = plate.templateConf.style;
                if (plate.isShowHeader == 1) {
                    if (currentStyle.contains("news_service")) {
                        DiscoverTitle discoverTitle = new DiscoverTitle();
                        discoverTitle.typeName = plate.plateName;
                        // A style such as "news_service2" splits into "" and "2", giving type 2;
                        // if the split does not yield exactly two parts the type is left unset.
                        String[] split = currentStyle.split("news_service");
                        if (split.length == 2) {
                            discoverTitle.type = Integer.parseInt(split[1]);
                        }
                        items.add(discoverTitle);
                    } else {
                        NewsTitle newsTitle = new NewsTitle();
                        newsTitle.titleName = plate.plateName;
                        newsTitle.plateId = plate.plateId;
                        newsTitle.style = currentStyle;
                        if (plate.extendStyle != null) {
                            newsTitle.jxRow = plate.extendStyle.row;
                            newsTitle.jxWH = plate.extendStyle.widthHeight;
                        }
                        items.add(newsTitle);
                    }
                } else {
                    // A banner plate without a header, after the first plate, gets a
                    // NewsDecoration item in front of it as a separator.
                    if ("jx_banner".equals(currentStyle) && i > 0) {
                        NewsDecoration newsDecoration = new NewsDecoration();
                        items.add(newsDecoration);
                    }
                }
                // These five styles are expanded into one Information item per service, each
                // tagged with the plate's style; any other style adds the whole plate as one item.
                if ("jx_banner".equals(currentStyle) ||
                        "news_list".equals(currentStyle) ||
                        "news_right_img".equals(currentStyle) ||
                        "news_big_img".equals(currentStyle) ||
                        "news_card".equals(currentStyle)) {
                    for (int j = 0; j < plate.serviceLists.size(); j++) {
                        Information information = plate.serviceLists.get(j);
                        information.itemStyle = currentStyle;
                        addRectInfoIfNecessary(currentStyle, plate.extendStyle, j, information);
                        items.add(information);
                    }
                } else {
                    items.add(plate);
                }
            }
        }
    }

    /**
     * Only jx_banner items get an InformationExtend. row and widthHeight default to 1, and if row
     * parses but widthHeight fails, the parsed row is kept. index becomes posInGroup.
     */
    private void addRectInfoIfNecessary(String itemStyle, Plates.ExtendStyle extendStyle, int index, Information information) {
        if ("jx_banner".equals(itemStyle)) {
            int row = 1;
            float widthHeight = 1f;
            if (extendStyle != null) {
                try {
                    row = Integer.parseInt(extendStyle.row);
                    widthHeight = Float.parseFloat(extendStyle.widthHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            information.informationExtend = new InformationExtend();
            information.informationExtend.posInGroup = index;
            information.informationExtend.row = row;
            information.informationExtend.widthHeight = widthHeight;
        }
    }

    private void getFirstData() {
        Disposable disposable = Api.getInstance().service.getIndexList(plateId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::handleSrc)
                .subscribe(items -> {
                    // A successful load replaces all items, so paging starts again from page 2.
                    mPage = 2;
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }, throwable -> {
                    refreshLayout.finishRefresh(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void showDialog() {
        // Set before the visibility check so that a page hidden now shows the dialog once
        // setUserVisibleHint reports it visible.
        dialogCancel = true;
        if (!getUserVisibleHint()) {
            return;
        }
        // The dialog and its listener are created once and reused until onDetach clears the field.
        if (dialog == null) {
            dialog = new AuthCodeDialog(getContext());
            dialog.setOnAuthCodeListener(new AuthCodeDialog.OnAuthCodeListener() {
                @Override
                public void onAuthCancel() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Under a parent implementing TMNewsMainCallback, cancelling scrolls the
                    // parent to item 0 and ends the refresh; in a TMNewsNavigateCallback activity
                    // it finishes navigation; otherwise the dialog is only dismissed.
                    if (getParentFragment() instanceof TMNewsMainCallback) {
                        ((TMNewsMainCallback) getParentFragment()).scrollItem(0, true);
                        refreshLayout.finishRefresh();
                    }else if (getActivity() instanceof TMNewsNavigateCallback){
                        ((TMNewsNavigateCallback) getActivity()).finishNavigate();
                    }
                }

                @Override
                public void onAuthEnsure(String authCode) {
                    // ensure is true here, so a rejected entered code shows the server's message
                    // as a toast.
                    checkAuth(true, authCode);
                }
            });
        }
        // Items are cleared so no plate content stays visible behind the dialog.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    private void dismissDialog() {
        dialogCancel = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The map step runs on the io thread because subscribeOn precedes it. On code 200 a non-empty
     * code that differs from the current one is saved for this plate, and the code is adopted. A
     * 201 also loads data but does not change authorizeCode.
     */
    private void checkAuth(boolean ensure, String authCode) {
        Disposable disposable = Api.getInstance().service.checkAuthorizeCode(plateId, authCode)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result != null && result.code == 200){
                        if (!TextUtils.isEmpty(authCode)){
                            if (!TextUtils.equals(authorizeCode, authCode)){
                                AuthCodeUtils.saveCode(getContext(), plateId, authCode);
                            }
                        }
                        authorizeCode = authCode;
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && (result.code == 200 || result.code == 201)) {
                        dismissDialog();
                        getFirstData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    refreshLayout.finishRefresh();
                    // An error code of 500 opens the dialog and toasts the message only for a code
                    // the user entered; any other error is always toasted.
                    if (NetDataUtil.getErrorCode(throwable) == 500) {
                        showDialog();
                        if (ensure) {
                            ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
                        }
                    } else {
                        ToastUtils.showToast(getContext(), NetDataUtil.getMessage(throwable));
                    }
                });
        disposables.add(disposable);
    }


    /**
     * Appends page mPage of the last plate to the existing item list in place, using the style and
     * extend style that handleSrc recorded.
     */
    private void loadMore() {
        int userId = ServerConfig.getUserId(getActivity());
        Disposable disposable = Api.getInstance().service.getInformationList(morePlateId, mPage, userId,
                PAGE_SIZE, 1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null list counts as a failed load, and mPage is not advanced.
                    if (result.page.list == null){
                        refreshLayout.finishLoadMore(false);
                        return;
                    }
                    Items items = (Items) adapter.getItems();
                    if (!result.page.list.isEmpty()) {
                        if ("jx_banner".equals(morePlateType) ||
                                "news_list".equals(morePlateType) ||
                                "news_right_img".equals(morePlateType) ||
                                "news_big_img".equals(morePlateType) ||
                                "news_card".equals(morePlateType)) {
                            for (int i = 0; i < result.page.list.size(); i++) {
                                Information information = result.page.list.get(i);
                                information.itemStyle = morePlateType;
                                // Banner positions continue from moreRectCount: with 4 already
                                // shown and 3 loaded they get 4, 5 and 6, and the count becomes 7.
                                addRectInfoIfNecessary(morePlateType, moreExtendStyle, moreRectCount + i, information);
                                items.add(information);
                            }
                            if ("jx_banner".equals(morePlateType)){
                                moreRectCount = moreRectCount + result.page.list.size();
                            }
                        } else {
                            // Other styles wrap the page in a new Plate so it is added as a single
                            // plate item, as handlePlates does.
                            Plates.Plate moreNewsPlate = new Plates.Plate();
                            moreNewsPlate.serviceLists = result.page.list;
                            items.add(moreNewsPlate);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    mPage++;
                    // E.g. after page 2 loads, mPage becomes 3; with totalPage 2 the footer
                    // switches to no more data.
                    if (mPage > result.page.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(300);
                    }
                }, throwable -> {
                    refreshLayout.finishLoadMore(false);
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }
}
