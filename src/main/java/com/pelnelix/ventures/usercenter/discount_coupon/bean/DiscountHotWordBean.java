package com.pelnelix.ventures.usercenter.discount_coupon.bean;

/**
 * 热门搜索词（search/hot 的 data[]）
 */
public class DiscountHotWordBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
