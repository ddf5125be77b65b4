/*
 * Loads the paged coupon list for one id and sort order and feeds it to a card adapter that it
 * owns. start gives the adapter to the view and requests the first page. refresh, a changed order
 * type and loadMore each adjust the shared page counter and call requestData. Its callback
 * replaces or appends the adapter's data and then stops the view's refresh animation. A card tap
 * reports the click to the model and to analytics, then opens the goods screen when a url is
 * present.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.normal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.pelnelix.ventures.usercenter.discount_coupon.DiscountGoodsActivity;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountCouponBean;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.common.DiscountCommon;
import com.pelnelix.ventures.usercenter.discount_coupon.server.TMDiscountModel;
import com.pelnelix.ventures.usercenter.discount_coupon.server.TMDiscountModelImpl;

public class DiscountNormalPresenter implements DiscountNormalContract.Presenter, DiscountCardAdapter.OnCardItemClickListener {

    private DiscountNormalContract.View mView;

    private Context mContext;

    private int orderType = 1;

    private DiscountCardAdapter adapter;

    private TMDiscountModel mModel;

    private int id;

    /**
     * Page to request next, starting at 1. requestData reads it both when sending and in the
     * callback, where page 1 means the data replaces the list rather than being appended.
     */
    private int page = 1;

    public DiscountNormalPresenter(DiscountNormalContract.View view, Context context) {
        this.mView = view;
        this.mContext = context;
        adapter = new DiscountCardAdapter(mContext);
        adapter.setClickListener(this);
        mModel = TMDiscountModelImpl.getInstance(context);
    }

    @Override
    public void attachView(DiscountNormalContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void start() {
        mView.setAdapter(adapter);
        requestData();
    }

    @Override
    public void refresh() {
        page = 1;
        requestData();
    }

    @Override
    public void setOrderType(int type) {
        // Returns early for the same type, so repeated taps on one sort header do not reload. A
        // new type restarts from page 1.
        if (orderType == type) return;
        orderType = type;
        page = 1;
        requestData();
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void loadMore() {
        // The page is incremented before the request, and the callback rolls it back on failure or
        // cancel. For example, at page 2 loadMore asks for page 3, and an error returns page to 2.
        page++;
        requestData();
    }

    private void requestData() {
        mModel.getCouponList(DiscountCommon.DISCOUNT_PAGE_SIZE, page, null, id, orderType, new RxDiscountCouponCallback<DiscountCouponBean>() {
            @Override
            public void onNext(Object tag, int id, String note, DiscountCouponBean obj) {
                // The page value checked here is the one current when the response arrives. After
                // the data is applied, page is set to the server's current page, so the next
                // loadMore continues from there.
                if (page == 1) {
                    adapter.setDataList(obj.getBeans());
                } else {
                    adapter.addDataList(obj.getBeans());
                }
                page = obj.getCurrent_page();
                if (mView != null)
                    mView.stopRefresh();
            }

            @Override
            public void onCancel(Object tag, Throwable t) {
                // Undoes the increment from loadMore. Page never drops below 1, so a failed first
                // page stays at 1.
                if (page > 1) page--;
                if (mView != null)
                    mView.stopRefresh();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                if (page > 1) page--;
                if (mView != null)
                    mView.stopRefresh();
            }
        });
    }

    @Override
    public void onClick(String url, int id) {
        // The click is recorded with the model and as an analytics event before any navigation. An
        // empty url still records the click but opens nothing.
        mModel.discountCouponClick(id, null);
        StatService.onEvent(mContext, "product_click", String.valueOf(id));
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(mContext, DiscountGoodsActivity.class);
            mContext.startActivity(intent);
        }
    }
}
