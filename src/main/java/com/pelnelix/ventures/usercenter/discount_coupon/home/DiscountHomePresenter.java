/*
 * Drives the coupon home screen. It owns the title adapter, its horizontal layout manager and the
 * category pager adapter, and hands them to the view in start. It then fetches the category list
 * and feeds that same list to both adapters, so titles and pages line up by index. Selection is
 * mirrored both ways: title clicks move the pager through onTitleClickListener, and pager changes
 * highlight and scroll the title via setSelectTitlePosition.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountFragmentPagerAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountTitleAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxListCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.server.TMDiscountModel;
import com.pelnelix.ventures.usercenter.discount_coupon.server.TMDiscountModelImpl;

import java.util.List;

public class DiscountHomePresenter implements DiscountHomeContract.Presenter, DiscountHomeContract.TitleClickListener {
    //titleAdapter
    private DiscountTitleAdapter discountTitleAdapter;
    private LinearLayoutManager layoutManager;
    //fragmentPagerAdapet
    private DiscountFragmentPagerAdapter fragmentPagerAdapter;
    //view
    private DiscountHomeContract.View mView;
    //context
    private Context context;
    //model
    private TMDiscountModel tmDiscountModel;


    /**
     * The fragment argument supplies its child fragment manager, so the category pages are nested
     * inside the hosting fragment.
     */
    public DiscountHomePresenter(DiscountHomeContract.View mView, Context context, Fragment fragment) {
        this.mView = mView;
        this.context = context;
        this.tmDiscountModel = TMDiscountModelImpl.getInstance(context);
        this.discountTitleAdapter = new DiscountTitleAdapter(context);
        // Title taps come back to this presenter, which forwards them to the view.
        this.discountTitleAdapter.setClickListener(this);
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.fragmentPagerAdapter = new DiscountFragmentPagerAdapter(fragment.getChildFragmentManager());
    }

    @Override
    public void attachView(DiscountHomeContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void start() {
        // Adapters are attached before any data arrives. The category response later fills the
        // already-attached adapters.
        mView.setTitleAdapter(discountTitleAdapter, layoutManager);
        mView.setViewPagerAdapter(fragmentPagerAdapter);
        tmDiscountModel.getCategory(new RxListCallback<DiscountTitleBean>() {
            @Override
            public void onNext(Object tag, int code, String message, List<DiscountTitleBean> response) {
                // Both adapters get the same list, so title index i and page index i always refer
                // to the same category.
                discountTitleAdapter.setData(response);
                fragmentPagerAdapter.setData(response);
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }

            @Override
            public void onError(Object tag, Throwable e) {
                // The toast appears only while a view is attached. After detachView the error is
                // silently dropped.
                if (mView != null) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setSelectTitlePosition(int position) {
        discountTitleAdapter.setSelectPosition(position);
        // scrollToPosition only brings the title into view; it does not center it.
        layoutManager.scrollToPosition(position);
    }



    @Override
    public void onTitleClickListener(int current) {
        // Moving the pager makes it fire onPageSelected, which calls setSelectTitlePosition and
        // highlights the tapped title.
        mView.setPagerCurrentItem(current);
    }
}
