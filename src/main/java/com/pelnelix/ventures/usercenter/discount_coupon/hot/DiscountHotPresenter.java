/*
 * Loads the hot-coupon tab from TMDiscountModel: a banner list and a paged coupon list. They are
 * shown through the view's Banner and a DiscountCardAdapter that this presenter owns. start
 * installs the adapter, then requests the banner and the current page, which is 1 unless a pull
 * has already changed it. refresh reloads the banner and resets to page 1, while loadMore advances
 * the shared page counter before requesting. Banner and card taps both log an analytics event, and
 * when the item has a non-empty url they open DiscountGoodsActivity with it.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.hot;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discount_coupon.DiscountGoodsActivity;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountBannerBean;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountCouponBean;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxListCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.common.DiscountCommon;
import com.pelnelix.ventures.usercenter.discount_coupon.server.TMDiscountModel;
import com.pelnelix.ventures.usercenter.discount_coupon.server.TMDiscountModelImpl;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class DiscountHotPresenter implements DiscountHotContract.Presenter, DiscountCardAdapter.OnCardItemClickListener {
    private DiscountHotContract.View mView;
    private Context mContext;
    private DiscountCardAdapter adapter;
    private TMDiscountModel mModel;
    /**
     * A 1-based page cursor. requestData sends it, and the response callbacks read and overwrite
     * it when they arrive.
     */
    private int page = 1;

    public DiscountHotPresenter(DiscountHotContract.View mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
        this.mModel = TMDiscountModelImpl.getInstance(mContext);
        adapter = new DiscountCardAdapter(this.mContext);
        adapter.setClickListener(this);
    }

    @Override
    public void attachView(DiscountHotContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void start() {
        mView.setAdapter(adapter);
        refreshBanner();
        requestData();
    }

    @Override
    public void refresh() {
        refreshBanner();
        page = 1;
        requestData();
    }

    @Override
    public void loadMore() {
        // Increments first so the request asks for the next page. onError rolls it back if the
        // request fails.
        page++;
        requestData();
    }

    private void refreshBanner() {
        mModel.getBanner(new RxListCallback<DiscountBannerBean>() {
            @Override
            public void onNext(Object tag, int code, String message, List<DiscountBannerBean> response) {
                // An empty banner list shows a single local placeholder image instead. No click
                // handler is set in this branch.
                if (response.size() == 0) {
                    //添加一张错误的图片
                    List<Object> errorImages = new ArrayList<>();
                    errorImages.add(R.mipmap.discount_banner_error);
                    mView.getBanner().setImages(errorImages).start();
                    return;
                }
                List<String> images = new ArrayList<>();
                for (DiscountBannerBean bean : response) {
                    // Banner positions match response indices, which the click handler below
                    // relies on.
                    images.add(bean.getImg());
                }
                mView.getBanner()
                        .setImages(images)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Ignores any position past the end of the response list.
                                if (response.size() <= position) {
                                    return;
                                }
                                String url = response.get(position).getUrl();
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                // Logs a banner_click analytics event carrying the banner's id.
                                StatService.onEvent(mContext,"banner_click",String.valueOf(response.get(position).getId()));
                                Intent intent = new Intent();
                                intent.putExtra("url",url);
                                intent.setClass(mContext,DiscountGoodsActivity.class);
                                mContext.startActivity(intent);
                            }
                        })
                        .start();
            }

            @Override
            public void onCancel(Object tag, Throwable empty) {

            }

            @Override
            public void onError(Object tag, Throwable e) {

            }
        });

    }

    /**
     * 请求优惠券商品列表的数据
     */
    private void requestData() {
        // Asks for DISCOUNT_PAGE_SIZE items of the current page. The other arguments are passed as
        // fixed values.
        mModel.getCouponList(DiscountCommon.DISCOUNT_PAGE_SIZE, page, null, 0, 1, new RxDiscountCouponCallback<DiscountCouponBean>() {
            @Override
            public void onNext(Object tag, int code, String message, DiscountCouponBean bean) {
                //add response.
                if (page == 1) {
                    // Page 1 (first load or refresh) replaces the list; any later page appends.
                    // For example, after loadMore moves page from 1 to 2, the second batch is
                    // appended below the first.
                    adapter.setDataList(bean.getBeans());
                } else {
                    adapter.addDataList(bean.getBeans());
                }
                //更新page页面
                page = bean.getCurrent_page();
                // The adapter and the page cursor are updated even after detachView. Only the call
                // into the view is skipped.
                if (mView == null) {
                    return;
                }
                mView.stopRefresh();
            }

            @Override
            public void onCancel(Object tag, Throwable empty) {

            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Undoes the loadMore increment so the next pull retries the same page, and page 1
                // is never lowered to 0. For example, loadMore moves 3 to 4, and a failure returns
                // it to 3.
                if (page > 1) {
                    page--;
                }
                if (mView != null) {
                    mView.stopRefresh();
                }
            }
        });
    }

    @Override
    public void onClick(String url, int id) {
        //点击联网
        mModel.discountCouponClick(id, null);
        // Every card tap reports the click to the model and logs a product_click event, even when
        // the url is empty and no page opens.
        StatService.onEvent(mContext,"product_click",String.valueOf(id));

        // Only a non-empty url opens the goods page, passed in the "url" extra.
        if(!TextUtils.isEmpty(url)) {
            //前往网页
            Intent intent = new Intent();
            intent.putExtra("url",url);
            intent.setClass(mContext,DiscountGoodsActivity.class);
            // mContext is the activity the fragment passed in, so the goods page is started from
            // an activity context.
            mContext.startActivity(intent);
        }
    }
}
