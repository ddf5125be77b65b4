package com.pelnelix.ventures.usercenter.discount_coupon;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 优惠券页面基类：点击与主题由子类按需覆写
 */
public class DiscountBaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置主题色（子类在视图就绪后调用）
     */
    protected void initTheme() {
    }
}
