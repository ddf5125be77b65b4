package com.pelnelix.ventures.usercenter.discount_coupon.bean;

/**
 * 优惠券首页 banner（banners/index 的 data[]）
 */
public class DiscountBannerBean {
    private int id;
    private String img;
    private String url;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
