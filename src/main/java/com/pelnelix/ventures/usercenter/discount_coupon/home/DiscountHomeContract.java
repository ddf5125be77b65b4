/*
 * Defines the contract between the coupon home screen and its presenter. The presenter hands
 * adapters to the view. Title taps move the pager, and pager swipes update the selected title.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.home;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;

import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountTitleAdapter;

public interface DiscountHomeContract {

    interface View {
        /**
         * 设置Title的adapter
         * @param adapter
         * @param layoutManager
         */
        void setTitleAdapter(DiscountTitleAdapter adapter, LinearLayoutManager layoutManager);

        /**
         * 设置ViewPager的adapter
         * @param adapter
         */
        void setViewPagerAdapter(FragmentPagerAdapter adapter);

        /**
         * Jumps the pager to a page by index. The presenter calls this when a title is tapped.
         */
        void setPagerCurrentItem(int current);
    }
    interface TitleClickListener {
        //设置 当前 title
        void onTitleClickListener(int current);
    }

    interface Presenter {
        //绑定view
        void attachView(View view);
        //断开view
        void detachView();

        void start();
        /**
         * Called when the pager settles on a page, so the title list highlights and scrolls to the
         * same index.
         */
        void setSelectTitlePosition(int position);
    }
}
