/*
 * Turns a raw response string into a DiscountCouponBean. It parses the string as a JSON object,
 * copies "code" and "msg" into the inherited callback state and hands the "data" object to
 * DiscountCouponBean.setData.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxGenericsCallback;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountCouponBean;

import okhttp3.ResponseBody;

public abstract class RxDiscountCouponCallback<T> extends RxGenericsCallback<DiscountCouponBean, ResponseBody> {

    @Override
    public DiscountCouponBean transform(String responseString, Class genericClass) throws ClassCastException {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(responseString, JsonObject.class);
        if(jsonObject!=null && jsonObject.has("code")){
            this.code = jsonObject.get("code").getAsInt();
        }
        if (jsonObject!=null && jsonObject.has("msg")) {
            this.msg = jsonObject.get("msg").getAsString();
        }
        if(jsonObject!=null && jsonObject.has("data")){
            JsonObject dataArray = jsonObject.getAsJsonObject("data");
            dataResponse=new DiscountCouponBean();
            dataResponse.setData(dataArray);
        }
        // When there is no "data" key, or the parse yields null, dataResponse is returned as it
        // already stood.
        return dataResponse;
    }
}
