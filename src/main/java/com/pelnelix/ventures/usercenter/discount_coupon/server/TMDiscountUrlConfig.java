package com.pelnelix.ventures.usercenter.discount_coupon.server;

/**
 * 优惠券接口配置
 */
public class TMDiscountUrlConfig {

    /**
     * 获取分类
     */
    public static final String DISCOUNT_GET_CATEGORY = "/cl01yhq_kusqs/category/index";

    /**
     * 获取banner
     */
    public static final String DISCOUNT_GET_BANNER = "/cl01yhq_kusqs/banners/index";

    /**
     * 获取热门搜索词
     */
    public static final String DISCOUNT_GET_HOT_SEARCH = "/cl01yhq_kusqs/search/hot";

    /**
     * 获取联想的结果
     */
    public static final String DISCOUNT_GET_SEARCH_INDEX = "/cl01yhq_kusqs/search/index";
    /**
     * 获取优惠券商品列表（包含搜索商品功能）
     */
    public static final String DISCOUNT_GET_COUPON_LIST = "/cl01yhq_kusqs/coupons/index";
    /**
     * 优惠券商品点击
     */
    public static final String DISCOUNT_COUPON_CLICK = "/cl01yhq_kusqs/coupons/click";


}
