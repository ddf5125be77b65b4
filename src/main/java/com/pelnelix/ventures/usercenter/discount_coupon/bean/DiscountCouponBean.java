/*
 * Parses one page of a paged discount listing. setData reads the paging counters and turns each
 * object in the "data" array into a DiscountCardBean, replacing the contents of the card list.
 * Counters whose key is missing or JSON null keep their previous value, which is zero on a new
 * bean.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponBean {
    private int total;// 数据总数
    private int per_page;// 每页包含多少条数据
    private int current_page;// 当前页
    private int last_page;// 总页数

    private List<DiscountCardBean> beans = new ArrayList<>();

    public DiscountCouponBean() {
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public List<DiscountCardBean> getBeans() {
        return beans;
    }

    /**
     * setData clears and refills whatever list is stored here, so a list passed in is changed in
     * place by later setData calls.
     */
    public void setBeans(List<DiscountCardBean> beans) {
        this.beans = beans;
    }

    public void setData(JsonObject object) {
        if(jsonContainAndNotNull(object,"total")){
            total=object.get("total").getAsInt();
        }
        if(jsonContainAndNotNull(object,"per_page")){
            per_page=object.get("per_page").getAsInt();
        }
        if(jsonContainAndNotNull(object,"current_page")){
            current_page=object.get("current_page").getAsInt();
        }
        if(jsonContainAndNotNull(object,"last_page")){
            last_page=object.get("last_page").getAsInt();
        }
        if (jsonContainAndNotNull(object,"data")) {
            // The cards of any earlier page are discarded, so when "data" is present the list
            // holds only the latest page.
            this.beans.clear();
            JsonArray arr = object.getAsJsonArray("data");
            for (int i = 0; i < arr.size(); i++) {
                DiscountCardBean discount = new DiscountCardBean();
                discount.setData(arr.get(i).getAsJsonObject());
                beans.add(discount);
            }
        }
    }

    private boolean jsonContainAndNotNull(JsonObject object,String key){
        return object.has(key)&&!object.get(key).isJsonNull();
    }
}
