/*
 * Supplies the coupon screens' data through one lazily built, process-wide instance. The first
 * getInstance call builds a single TMApiManager with the shared base URL, the RxJava2 call
 * adapter, the Gson converter and a logging interceptor. Every request method then gets a
 * TMDiscountAPIService from that manager. It passes one endpoint's Observable to tmApiManager.call
 * with an RxSubscriber tagged by the endpoint path. Results reach callers only through their
 * callbacks, since every method returns void.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.server;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountBannerBean;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountHotWordBean;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.callback.RxListCallback;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 优惠券model 接口实现类
 */
public class TMDiscountModelImpl implements TMDiscountModel {

    /**
     * Volatile so that the unlocked read in getInstance cannot see a reference to an instance
     * whose constructor has not finished.
     */
    private static volatile TMDiscountModelImpl instance;

    /**
     * Static, yet assigned in the constructor, which getInstance lets run only once; the request
     * methods are instance methods, so they cannot read it before it is set.
     */
    private static TMApiManager tmApiManager;

    private TMDiscountModelImpl(Context context) {
        // The builder gets the application context, not the one passed in, so a short-lived
        // context given to the first getInstance call is not the one handed on.
        tmApiManager = new TMApiManager.Builder(context.getApplicationContext())
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addCache(false)
                .build();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. The outer check skips locking once the instance exists, and the inner check
     * under the class lock stops two threads that both saw null from building two.
     */
    public static TMDiscountModelImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (TMDiscountModelImpl.class) {
                if (instance == null) {
                    instance = new TMDiscountModelImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取分类
     *
     * @param listCallback
     */
    @Override
    public void getCategory(RxListCallback<DiscountTitleBean> listCallback) {
        // A fresh service object is requested from tmApiManager on every call rather than kept in
        // a field; each method below repeats this.
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        // The endpoint path doubles as the subscriber's tag, so one constant names both the URL
        // and the request to RxSubscriber.
        tmApiManager.call(tmDiscountAPIService.getCategory(), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_CATEGORY, listCallback)
        );
    }

    /**
     * 获取banner
     *
     * @param listCallback
     */
    @Override
    public void getBanner(RxListCallback<DiscountBannerBean> listCallback) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.getBanner(), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_BANNER, listCallback)
        );
    }

    /**
     * 获取热门搜索词
     *
     * @param listCallback
     */
    @Override
    public void getHotSearchWord(RxListCallback<DiscountHotWordBean> listCallback) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        tmApiManager.call(tmDiscountAPIService.getHotSearchWord(), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_HOT_SEARCH, listCallback)
        );
    }

    /**
     * 搜索联想词
     *
     * @param keyword        关键字不能为空
     * @param stringCallback
     */
    @Override
    public void getSearchIndex(String keyword, RxStringCallback stringCallback) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        // Retrofit leaves out a query parameter whose value is null, so a null keyword sends the
        // request with no keyword at all.
        tmApiManager.call(tmDiscountAPIService.getSearchIndex(keyword), new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_SEARCH_INDEX, stringCallback)
        );
    }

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
    @Override
    public void getCouponList(int pageSize, int pageNum, String keyword, int categoryId, int orderType, RxDiscountCouponCallback stringCallback) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        // Unlike the overload below, this one always sends category_id because an int cannot be
        // null; a categoryId of 0 goes out as category_id=0.
        tmApiManager.call(tmDiscountAPIService.getCouponList(pageSize, pageNum, keyword, categoryId, orderType),
                new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_COUPON_LIST, stringCallback)
        );
    }

    /**
     * 获取优惠券商品列表（包含搜索商品功能）
     *
     * @param pageSize       分页大小
     * @param pageNum        分页页码
     * @param keyword        搜索关键字，不能为空
     * @param orderType      排序类型：0综合排序、1价格降序、2价格升序
     * @param stringCallback
     */
    @Override
    public void getCouponList(int pageSize, int pageNum, String keyword, int orderType, RxDiscountCouponCallback stringCallback) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        // Sends no category_id, since the matching TMDiscountAPIService overload has no such
        // parameter; both overloads hit the same path and report under the same tag.
        tmApiManager.call(tmDiscountAPIService.getCouponList(pageSize, pageNum, keyword, orderType),
                new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_GET_COUPON_LIST, stringCallback)
        );
    }

    /**
     * 优惠券商品点击
     *
     * @param id 优惠券主键id
     * @param callback
     */
    @Override
    public void discountCouponClick(int id, RxStringCallback callback) {
        TMDiscountAPIService tmDiscountAPIService = tmApiManager.create(TMDiscountAPIService.class);
        // The id is sent as the sku_id query parameter of a GET request.
        tmApiManager.call(tmDiscountAPIService.discountCouponClick(id),
                new RxSubscriber<>(TMDiscountUrlConfig.DISCOUNT_COUPON_CLICK, callback)
        );
    }
}
