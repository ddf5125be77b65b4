package com.pelnelix.ventures.usercenter.discount_coupon.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountBannerBean;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountHotWordBean;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxListCallback;

/**
 * 优惠券模块Model
 */
public interface TMDiscountModel {

    /**
     * 获取分类
     *
     * @param listCallback
     */
    void getCategory(RxListCallback<DiscountTitleBean> listCallback);

    /**
     * 获取banner
     *
     * @param listCallback
     */
    void getBanner(RxListCallback<DiscountBannerBean> listCallback);

    /**
     * 获取热门搜索词
     *
     * @param listCallback
     */
    void getHotSearchWord(RxListCallback<DiscountHotWordBean> listCallback);

    /**
     * 搜索联想词
     *
     * @param keyword        关键字不能为空
     * @param stringCallback
     */
    void getSearchIndex(String keyword, RxStringCallback stringCallback);

    /**
     * 获取优惠券商品列表（包含搜索商品功能）
     *
     * @param pageSize       分页大小
     * @param pageNum        分页页码
     * @param keyword        搜索关键字，不能为空
     * @param categoryId     分类ID  为空时  等同于全部
     * @param orderType      排序类型：0综合排序、1价格降序、2价格升序
     * @param stringCallback
     */
    void getCouponList(int pageSize, int pageNum, String keyword, int categoryId, int orderType, RxDiscountCouponCallback stringCallback);

    /**
     * 获取优惠券商品列表（包含搜索商品功能）
     *
     * @param pageSize       分页大小
     * @param pageNum        分页页码
     * @param keyword        搜索关键字，不能为空
     * @param orderType      排序类型：0综合排序、1价格降序、2价格升序
     * @param stringCallback
     */
    void getCouponList(int pageSize, int pageNum, String keyword, int orderType, RxDiscountCouponCallback stringCallback);

    /**
     * 优惠券商品点击
     *
     * @param id 优惠券主键id
     * @param callback
     */
    void discountCouponClick(int id, RxStringCallback callback);

}
