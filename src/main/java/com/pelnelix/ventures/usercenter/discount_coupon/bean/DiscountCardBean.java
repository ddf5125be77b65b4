/*
 * Holds one discounted goods card read from a JSON object. setData copies the known keys into the
 * fields and builds a DiscountTagBean for each element of the "tag" array, and the getters expose
 * the result. A key is read only when it is present and not JSON null, so missing keys keep
 * whatever value the field had before, whether from a setter or an earlier setData.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DiscountCardBean {
    private String goodsName;
    private String discountPrice;
    private String couponPrice;
    private String normalPrice;
    private String imageUrl;
    private String shopName;
    private int skuId;
    private int categoryId;
    private String goodsUrl;

    /**
     * Starts empty and is never replaced, so getTagBeans always returns a non-null list; setData
     * clears and refills this same list.
     */
    private List<DiscountTagBean> tagBeans = new ArrayList<>();

    public DiscountCardBean(){
    }

    /**
     * 获取商品名称
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     *获取商品的首张图片
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 获取店铺名称
     */
    public String getShopName() {
        return shopName;
    }

    /**
     * 获取商品优惠卷价格
     */
    public String getDiscountPrice() {
        return discountPrice;
    }

    /**
     * 获取显示优惠券价格
     */
    public String getCouponPrice() {
        return couponPrice;
    }


    /**
     * 获取商品正常价格
     */
    public String getNormalPrice() {
        return normalPrice;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNormalPrice(String normalPrice) {
        this.normalPrice = normalPrice;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public int getSkuId() {
        return skuId;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change the bean's tags.
     */
    public List<DiscountTagBean> getTagBeans() {
        return tagBeans;
    }

    /**
     * 设置数据
     */
    public void setData(JsonObject object) {
        // Keys map to differently named fields: store_name to shopName, min_price to
        // discountPrice, price to normalPrice and img to imageUrl. For example,
        // {"min_price":"9.9","price":"19.9"} sets discountPrice to "9.9" and normalPrice to "19.9"
        // and leaves every other field unchanged.
        if(jsonContainAndNotNull(object,"sku_id")){
            skuId=object.get("sku_id").getAsInt();
        }
        if(jsonContainAndNotNull(object,"category_id")){
            categoryId=object.get("category_id").getAsInt();
        }
        if(jsonContainAndNotNull(object,"coupon_price")){
            couponPrice=object.get("coupon_price").getAsString();
        }
        if(jsonContainAndNotNull(object,"goods_name")){
            goodsName=object.get("goods_name").getAsString();
        }
        if(jsonContainAndNotNull(object,"store_name")){
            shopName=object.get("store_name").getAsString();
        }
        if (jsonContainAndNotNull(object,"min_price")){
            discountPrice=object.get("min_price").getAsString();
        }
        if(jsonContainAndNotNull(object,"price")){
            normalPrice=object.get("price").getAsString();
        }
        if(jsonContainAndNotNull(object,"img")){
            imageUrl=object.get("img").getAsString();
        }
        if(jsonContainAndNotNull(object,"url")){
            goodsUrl=object.get("url").getAsString();
        }
        if(jsonContainAndNotNull(object,"tag")){
            // Old tags are dropped only when a new "tag" array arrives; each element must be a
            // JSON object or getAsJsonObject throws.
            tagBeans.clear();
            JsonArray arr = object.getAsJsonArray("tag");
            for (int i = 0 ; i < arr.size() ; i ++){
                DiscountTagBean tag = new DiscountTagBean();
                tag.setData(arr.get(i).getAsJsonObject());
                tagBeans.add(tag);
            }
        }
    }

    /**
     * True only when the key exists and its value is not JSON null; the value's type is not
     * checked, so the getAs call that follows decides whether it converts.
     */
    private boolean  jsonContainAndNotNull(JsonObject object,String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }
}
