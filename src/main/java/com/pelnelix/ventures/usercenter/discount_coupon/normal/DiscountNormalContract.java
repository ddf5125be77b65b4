/*
 * Declares the view and presenter pair for the ordinary coupon list. The view takes a card adapter
 * and ends the pull-to-refresh animation, and the presenter handles paging, sort order and the
 * list id.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.normal;

import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;

public interface DiscountNormalContract {

    interface View {
        void setAdapter(DiscountCardAdapter adapter);

        void stopRefresh();
    }

    interface Presenter {
        void attachView(View mView);

        void detachView();

        void start();

        void refresh();

        void setOrderType(int type);

        void setId(int id);

        void loadMore();
    }
}
