/*
 * Backs the search screen with three data sources from the model: hot words, live suggestions and
 * coupon results. It also keeps a search history list in shared storage. start hands both adapters
 * to the view, shows the history and loads hot words into a flow layout. Every way of picking a
 * word (a hot chip, a history chip or a suggestion) writes it into the input with setEditShow and
 * then calls goSearch. goSearch updates and saves the history and loads the first page of results.
 * Result card taps are handled the same way as in the normal coupon list.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discount_coupon.DiscountGoodsActivity;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountSearchIndexAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountCouponBean;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountHotWordBean;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxListCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.common.DiscountCommon;
import com.pelnelix.ventures.usercenter.discount_coupon.common.DiscountShared;
import com.pelnelix.ventures.usercenter.discount_coupon.server.TMDiscountModel;
import com.pelnelix.ventures.usercenter.discount_coupon.server.TMDiscountModelImpl;

import java.util.ArrayList;
import java.util.List;

public class DiscountSearchPresenter implements DiscountSearchContract.Presenter, DiscountCardAdapter.OnCardItemClickListener, DiscountSearchIndexAdapter.SearchIndexClickListener {

    private Context mContext;

    private DiscountSearchContract.View mView;

    /**
     * Most recent search first, with at most 10 entries. goSearch moves a repeated word to the
     * front instead of adding it again. The list is loaded once in the constructor and saved back
     * after every change.
     */
    private List<String> searchHistory;

    private DiscountSearchIndexAdapter searchAdapter;

    private DiscountCardAdapter discountCardAdapter;

    private TMDiscountModel mModel;

    public DiscountSearchPresenter(DiscountSearchContract.View view, Context context) {
        this.mContext = context;
        this.mView = view;
        mModel = TMDiscountModelImpl.getInstance(context);
        searchHistory = DiscountShared.getDiscountHistoryList(context);
        searchAdapter = new DiscountSearchIndexAdapter(context);
        searchAdapter.setListener(this);
        discountCardAdapter = new DiscountCardAdapter(mContext);
        discountCardAdapter.setClickListener(this);
    }

    @Override
    public void attachView(DiscountSearchContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void start() {
        mView.setSearchIndexAdapter(searchAdapter);
        mView.setSearchResultAdapter(discountCardAdapter);
        refreshHistory();
        // Hot words are fetched once per start. A cancel or an error leaves the hot word area as
        // it was.
        mModel.getHotSearchWord(new RxListCallback<DiscountHotWordBean>() {
            @Override
            public void onNext(Object tag, int id, String note, List<DiscountHotWordBean> obj) {
                // The adapter is created inside the callback, so the hot word chips appear only
                // after the response arrives. Each chip fills the input with its keyword and
                // searches for it.
                mView.getHotSearchFlowLayout().setAdapter(new FlowLayoutAdapter<DiscountHotWordBean>(obj) {
                    @Override
                    public void bindDataToView(ViewHolder holder, int position, DiscountHotWordBean data) {
                        holder.setText(R.id.discount_search_item_tv, data.getKeyword());
                    }

                    @Override
                    public void onItemClick(int position, DiscountHotWordBean data) {
                        mView.setEditShow(data.getKeyword());
                        goSearch(data.getKeyword());
                    }

                    @Override
                    public int getItemLayoutID(int position, DiscountHotWordBean data) {
                        return R.layout.item_discount_search_tv;
                    }
                });
            }

            @Override
            public void onCancel(Object tag, Throwable t) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });
    }

    @Override
    public void goSearch(String string) {
        if (TextUtils.isEmpty(string)) return;
        // Removing before inserting moves a repeated word to the front instead of duplicating it.
        // The list therefore grows by at most one, and one removal keeps it at 10. For example,
        // [a, b, c] searched with b becomes [b, a, c], and an 11th new word drops the oldest.
        searchHistory.remove(string);
        searchHistory.add(0, string);
        if (searchHistory.size() > 10)
            searchHistory.remove(searchHistory.size() - 1);
        DiscountShared.setDataList(mContext, searchHistory);
        // Always requests page 1 with the keyword, and the results replace the adapter's data. The
        // history chips on screen are not rebuilt here; that happens only when refreshHistory runs
        // again.
        mModel.getCouponList(DiscountCommon.DISCOUNT_PAGE_SIZE, 1, string, 1, new RxDiscountCouponCallback<DiscountCouponBean>() {
            @Override
            public void onNext(Object tag, int id, String note, DiscountCouponBean obj) {
                mView.showResult();
                discountCardAdapter.setDataList(obj.getBeans());
            }

            @Override
            public void onCancel(Object tag, Throwable t) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });
    }

    @Override
    public void searchIndex(String s) {
        mModel.getSearchIndex(s, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String obj) {
                // Parses the response as a JSON object and reads its data member as an array of
                // strings. Without a data member, the suggestion list keeps its previous contents.
                JsonObject jsonObject = new Gson().fromJson(obj, JsonObject.class);
                if (jsonObject != null && jsonObject.has("data")) {
                    List<String> list = new ArrayList<>();
                    for (JsonElement element : jsonObject.getAsJsonArray("data")) {
                        list.add(element.getAsString());
                    }
                    searchAdapter.setData(list);
                }
            }

            @Override
            public void onCancel(Object tag, Throwable t) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });
    }

    @Override
    public void clearSearch() {
        // Clears the list in place, saves the empty list, and lets refreshHistory hide the history
        // section.
        searchHistory.clear();
        DiscountShared.setDataList(mContext, searchHistory);
        refreshHistory();
    }

    @Override
    public void refreshHistory() {
        if (searchHistory.size() == 0) {
            mView.hideSearchHistory();
        } else {
            mView.showSearchHistory();
            // A new FlowLayoutAdapter is built over the live history list on each call. History
            // chips use a different item layout from the hot words.
            mView.getSearchHistoryFlowLayout().setAdapter(new FlowLayoutAdapter<String>(searchHistory) {
                @Override
                public void bindDataToView(ViewHolder holder, int position, String data) {
                    holder.setText(R.id.discount_search_item_tv, data);
                }

                @Override
                public void onItemClick(int position, String data) {
                    mView.setEditShow(data);
                    goSearch(data);
                }

                @Override
                public int getItemLayoutID(int position, String data) {
                    return R.layout.item_discount_search_hot_tv;
                }
            });
        }
    }

    @Override
    public void onClick(String url, int id) {
        mModel.discountCouponClick(id, null);
        StatService.onEvent(mContext, "product_click", String.valueOf(id));
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(mContext, DiscountGoodsActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onSearchIndexClick(String s) {
        // Follows the same path as tapping a chip: the suggestion fills the input without a new
        // lookup, then a full search runs.
        mView.setEditShow(s);
        goSearch(s);
    }
}
