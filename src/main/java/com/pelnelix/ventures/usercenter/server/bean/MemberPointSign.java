/*
 * Keeps the member's daily sign-in state in one shared object that setMessage refreshes from a
 * server JSON object and the getters read. setMessage first empties the reward cycle list, then
 * overwrites each scalar whose key is present, so scalar keys that are absent keep their earlier
 * values. signIn and the three point setters change the cached values locally between refreshes.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MemberPointSign {
    // loop:签到配置信息
    private List<Integer> list = new ArrayList<>();
    // sign_num:累计签到次数,今日是否签到了
    private int signNum = 0;
    private boolean todayIsSign = false;
    // today_num:连续签到次数
    private int todayNum = 0;
    // sign:基础签到积分,extra_point:额外奖励积分
    private int basePoint = 0,cyclePoint = 0,extraPoint = 0,totalPoint = 0;
    // rule:签到规则
    private String ruleContent = "";

    /**
     * Created on the first call of getMemberPointSign and returned on every later call.
     */
    private static MemberPointSign memberPointSign;
    private MemberPointSign(){}
    public static MemberPointSign getMemberPointSign(){
        if(memberPointSign == null){
            memberPointSign = new MemberPointSign();
        }
        return memberPointSign;
    }

    public void setMessage(JsonObject jsonObject){
        // Runs before the null check, so even setMessage(null) empties the list while the scalars
        // stay as they were.
        list.clear();
        if(jsonObject != null){
            if(jsonObject.has("loop")){
                // Each array element is read as an int and appended in order, so an array of 5,
                // 10, 15 gives a list of size 3 in that order.
                JsonArray array = jsonObject.get("loop").getAsJsonArray();
                for(int i = 0;i < array.size();i++){
                    list.add(array.get(i).getAsInt());
                }
            }
            if(jsonObject.has("sign_num")){
                signNum = jsonObject.get("sign_num").getAsInt();
            }
            if(jsonObject.has("today_is_sign")) {
                todayIsSign = jsonObject.get("today_is_sign").getAsBoolean();
            }
            if(jsonObject.has("today_num")){
                todayNum = jsonObject.get("today_num").getAsInt();
            }
            if(jsonObject.has("sign")){
                basePoint = jsonObject.get("sign").getAsInt();
            }
            if(jsonObject.has("cycle_point")){
                cyclePoint = jsonObject.get("cycle_point").getAsInt();
            }
            if(jsonObject.has("extra_point")){
                extraPoint = jsonObject.get("extra_point").getAsInt();
            }
            // The all_sign_point key is stored as totalPoint.
            if(jsonObject.has("all_sign_point")){
                totalPoint = jsonObject.get("all_sign_point").getAsInt();
            }
            if(jsonObject.has("rule")){
                ruleContent = jsonObject.get("rule").getAsString();
            }
        }
    }

    public boolean isTodayIsSign() {
        return todayIsSign;
    }

    /**
     * Returns the held list itself, so a caller's reference is emptied and refilled by the next
     * setMessage.
     */
    public List<Integer> getList() {
        return list;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getTodayNum() {
        return todayNum;
    }

    public int getBasePoint() {
        return basePoint;
    }

    public int getCyclePoint() {
        return cyclePoint;
    }

    public int getExtraPoint() {
        return extraPoint;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    /**
     * Adds one to both the cumulative and the consecutive count, so signNum 9 and todayNum 2
     * become 10 and 3 until the next setMessage replaces them.
     */
    public void signIn() {
        signNum++;
        todayIsSign = false;
        todayNum++;
    }

    public void setBasePoint(int basePoint) {
        this.basePoint = basePoint;
    }

    public void setCyclePoint(int cyclePoint) {
        this.cyclePoint = cyclePoint;
    }

    public void setExtraPoint(int extraPoint) {
        this.extraPoint = extraPoint;
    }
}
