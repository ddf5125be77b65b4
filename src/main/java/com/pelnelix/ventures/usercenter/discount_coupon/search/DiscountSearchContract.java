/*
 * Declares the contract between the search screen and its presenter. The view exposes its flow
 * layouts, shows and hides sections, and takes the suggestion and result adapters. The presenter
 * handles searching, suggestions and the stored history.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.search;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountSearchIndexAdapter;

public interface DiscountSearchContract {

    interface View {

        FlowLayout getHotSearchFlowLayout();

        FlowLayout getSearchHistoryFlowLayout();

        void hideSearchHistory();

        void showSearchHistory();

        void setSearchIndexAdapter(DiscountSearchIndexAdapter adapter);

        void setSearchResultAdapter(DiscountCardAdapter adapter);

        void showResult();

        /**
         * Fills the input with the given text without it being handled as typing.
         */
        void setEditShow(String s);
    }

    interface Presenter {
        void attachView(View mView);

        void detachView();

        void start();

        void goSearch(String string);

        void searchIndex(String s);

        void clearSearch();

        void refreshHistory();
    }
}
