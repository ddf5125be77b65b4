/*
 * Holds one goods tag read from a JSON object; setData copies the id, color and name values as
 * strings, and keys that are missing or JSON null leave the field unchanged, which is null on a
 * new bean.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.bean;

import com.google.gson.JsonObject;

public class DiscountTagBean {
    private String id;
    private String color;
    private String name;

    public DiscountTagBean(){
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setData(JsonObject object) {
        if(jsonContainAndNotNull(object,"id")){
            id=object.get("id").getAsString();
        }
        if(jsonContainAndNotNull(object,"color")){
            color=object.get("color").getAsString();
        }
        if(jsonContainAndNotNull(object,"name")){
            name=object.get("name").getAsString();
        }
    }

    private boolean jsonContainAndNotNull(JsonObject object,String key){
        return object.has(key)&&!object.get(key).isJsonNull();
    }
}
