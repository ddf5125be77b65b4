package com.pelnelix.ventures.usercenter.discount_coupon.server;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 优惠券接口
 */
public interface TMDiscountAPIService {

    /**
     * 获取分类
     *
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_CATEGORY)
    Observable<ResponseBody> getCategory();

    /**
     * 获取banner
     *
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_BANNER)
    Observable<ResponseBody> getBanner();

    /**
     * 获取热门搜索词
     *
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_HOT_SEARCH)
    Observable<ResponseBody> getHotSearchWord();

    /**
     * 获取联想的结果
     *
     * @param keyword 关键字不能为空
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_SEARCH_INDEX)
    Observable<ResponseBody> getSearchIndex(@Query("keyword") String keyword);

    /**
     * 获取优惠券商品列表（包含搜索商品功能）
     *
     * @param pageSize    分页大小
     * @param page        分页页码
     * @param keyword     搜索关键字，不能为空
     * @param categoryId  分类ID  为空时  等同于全部
     * @param orderByType 排序类型：0综合排序、1价格降序、2价格升序
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_COUPON_LIST)
    Observable<ResponseBody> getCouponList(@Query("page_size") int pageSize, @Query("page") int page, @Query("keyword") String keyword, @Query("category_id") int categoryId, @Query("order_type") int orderByType);

    /**
     * 获取商品列表（包含搜索功能）
     *
     * @param pageSize    分页大小
     * @param page        分页页码
     * @param keyword     搜索关键字
     * @param orderByType 排序类型：0综合排序、1价格降序、2价格升序
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_GET_COUPON_LIST)
    Observable<ResponseBody> getCouponList(@Query("page_size") int pageSize, @Query("page") int page, @Query("keyword") String keyword, @Query("order_type") int orderByType);

    /**
     * 优惠券商品点击
     *
     * @param id 优惠券主键id
     * @return
     */
    @GET(TMDiscountUrlConfig.DISCOUNT_COUPON_CLICK)
    Observable<ResponseBody> discountCouponClick(@Query("sku_id") int id);

}
