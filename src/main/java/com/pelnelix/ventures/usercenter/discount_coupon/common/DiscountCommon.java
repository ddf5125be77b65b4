package com.pelnelix.ventures.usercenter.discount_coupon.common;

/**
 *描述： 会员折扣优惠部分common
 */
public class DiscountCommon {
    //统计key banner点击
    public static final String STAT_BANNER_CLICK = "banner_click";
    //title点击
    public static final String STAT_TITLE_CLICK = "title_click";
    //产品点击
    public static final String STAT_PRODUCT_CLICK = "product_click";

    //每页个数
    public static final int DISCOUNT_PAGE_SIZE = 10;
}
