/*
 * Stores the discount search history as a JSON array of strings under one key in a named
 * preferences file, and uses Gson to convert on both read and write.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.LinkedList;
import java.util.List;

/**
 *描述： 会员优惠部分的Sp数据
 */
public class DiscountShared {
    //sp名字
    public static final String SPF_DISCOUNT_NAME = "tm_discount_sp";
    //搜索记录名
    public static final String SPF_DISCOUNT_HISTORY_KEY = "tm_discount_history";

    /**
     * 获取缓存历史记录list
     */
    public static List<String> getDiscountHistoryList(Context context){
        String dataList = TMSharedP.getString(context,SPF_DISCOUNT_NAME,SPF_DISCOUNT_HISTORY_KEY);
        // An empty or absent stored string reads back as a new empty list, which matches
        // setDataList writing "" for a null or empty list.
        if(TextUtils.isEmpty(dataList)){
            return new LinkedList<>();
        }else {
            Gson gson = new Gson();
            // The TypeToken gives Gson the List<String> element type, which a raw class could not
            // carry.
            return (List<String>)gson.fromJson(dataList,new TypeToken<List<String>>(){}.getType());
        }
    }

    /**
     * 添加数据
     */
    public static void setDataList(Context context,List<String> data){
        if(data!=null && data.size()>0){
            Gson gson=new Gson();
            TMSharedP.putString(context,SPF_DISCOUNT_NAME,SPF_DISCOUNT_HISTORY_KEY,gson.toJson(data));
        }else {
            TMSharedP.putString(context,SPF_DISCOUNT_NAME,SPF_DISCOUNT_HISTORY_KEY,"");
        }
    }
}
