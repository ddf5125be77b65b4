/*
 * Parses a response whose "data" field is a JSON array into a List of genericClass objects, and
 * stores "code" and "msg" in the inherited callback fields.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.callback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxGenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class RxListCallback <T>extends RxGenericsCallback<List<T>,ResponseBody> {
    @Override
    public List<T> transform(String responseString, Class genericClass) throws ClassCastException {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(responseString, JsonObject.class);
        if(jsonObject!=null && jsonObject.has("code")){
            this.code=jsonObject.get("code").getAsInt();
        }
        if(jsonObject!=null && jsonObject.has("msg")){
            this.msg=jsonObject.get("msg").getAsString();
        }
        if(jsonObject!=null && jsonObject.has("data")){
            // A fresh list is built for each response; without a "data" key the earlier
            // dataResponse is returned unchanged.
            dataResponse=new ArrayList<>();
            JsonArray dataArray = jsonObject.getAsJsonArray("data");
            for (JsonElement jsonElement : dataArray) {
                // Each element is written back to JSON text and parsed again as genericClass; the
                // cast to T is unchecked, so a mismatch shows up only where the element is used.
                T t = (T) gson.fromJson(jsonElement.toString(), genericClass);
                dataResponse.add(t);
            }
        }
        return dataResponse;
    }
}
