package com.pelnelix.ventures.usercenter.discount_coupon.bean;

/**
 * 优惠券分类（category/index 的 data[]），id 为 0 表示"热门"
 */
public class DiscountTitleBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
