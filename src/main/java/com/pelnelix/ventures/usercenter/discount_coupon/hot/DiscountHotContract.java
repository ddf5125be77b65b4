/*
 * Contract for the hot-coupon list. The view exposes its banner and list host and ends pull
 * gestures, while the presenter loads, refreshes and pages the data.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.hot;

import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;
import com.youth.banner.Banner;

public interface DiscountHotContract {
    interface View {
        Banner getBanner();
        void setAdapter(DiscountCardAdapter adapter);
        void stopRefresh();
    }

    interface Presenter {
        //绑定view
        void attachView(View view);
        //断开view
        void detachView();

        void start();

        void refresh();
        void loadMore();
    }
}
