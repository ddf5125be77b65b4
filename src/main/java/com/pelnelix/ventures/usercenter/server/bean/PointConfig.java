/*
 * Holds the point reward for each profile action and three on-off switches, filled from a
 * point_config JSON object by parsingData. Rewards start at 0 and switches at true. parsingData
 * overwrites only the keys it finds, so a partial object changes just those values. The object is
 * mutable and is read through plain getters.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import com.google.gson.JsonObject;

public class PointConfig {
    /**
     * Reward amounts stay at 0 until parsingData or a setter supplies one.
     */
    private int firstLogin = 0; //首次登录
    private int sex = 0; //编辑个人资料-性别
    private int birthday = 0; //编辑个人资料-生日
    private int mobile = 0; //编辑个人资料-手机
    private int wb = 0; //其他绑定-微博
    private int wx = 0; //其他绑定-微信
    private int qq = 0;//其他绑定-qq
    private int sign = 0;//签到
    /**
     * The three switches default to true, so a config that omits a switch key leaves that switch
     * true.
     */
    private boolean firstLoginSwitch = true;//首次登录开关
    private boolean perfectInformationSwitch = true;//信息完善开关
    private boolean signSwitch = true;//签到开关

    public int getBirthday() {
        return birthday;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public int getMobile() {
        return mobile;
    }

    public int getQq() {
        return qq;
    }

    public int getSex() {
        return sex;
    }

    public int getSign() {
        return sign;
    }

    public int getWb() {
        return wb;
    }

    public int getWx() {
        return wx;
    }

    public boolean isPerfectInformationSwitch() {
        return perfectInformationSwitch;
    }

    public boolean isSignSwitch() {
        return signSwitch;
    }

    public boolean isFirstLoginSwitch() {
        return firstLoginSwitch;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setFirstLoginSwitch(boolean firstLoginSwitch) {
        this.firstLoginSwitch = firstLoginSwitch;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public void setPerfectInformationSwitch(boolean perfectInformationSwitch) {
        this.perfectInformationSwitch = perfectInformationSwitch;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setSignSwitch(boolean signSwitch) {
        this.signSwitch = signSwitch;
    }

    public void setWb(int wb) {
        this.wb = wb;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }

    /**
     * A null object is ignored; each key that is present replaces its field, and integer keys go
     * through Gson's getAsInt, which also accepts a numeric string such as "5" as 5.
     */
    public void parsingData(JsonObject jsonObject){
        if(jsonObject != null){
            if(jsonObject.has("first_login")){
                setFirstLogin(jsonObject.get("first_login").getAsInt());
            }
            if(jsonObject.has("sex")){
                setSex(jsonObject.get("sex").getAsInt());
            }
            if(jsonObject.has("birthday")){
                setBirthday(jsonObject.get("birthday").getAsInt());
            }
            if(jsonObject.has("mobile")){
                setMobile(jsonObject.get("mobile").getAsInt());
            }
            if(jsonObject.has("wb")){
                setWb(jsonObject.get("wb").getAsInt());
            }
            if(jsonObject.has("wx")){
                setWx(jsonObject.get("wx").getAsInt());
            }
            if(jsonObject.has("qq")){
                setQq(jsonObject.get("qq").getAsInt());
            }
            if(jsonObject.has("sign")){
                setSign(jsonObject.get("sign").getAsInt());
            }
            // Switch values are compared as strings against "1": a JSON 1 or "1" turns the switch
            // on, while 0, "0", true or 1.0 turn it off because their string forms differ from
            // "1".
            if(jsonObject.has("first_login_switch")){
                setFirstLoginSwitch("1".equals(jsonObject.get("first_login_switch").getAsString()));
            }
            if(jsonObject.has("perfect_information_switch")){
                setPerfectInformationSwitch("1".equals(jsonObject.get("perfect_information_switch").getAsString()));
            }
            if(jsonObject.has("sign_switch")){
                setSignSwitch("1".equals(jsonObject.get("sign_switch").getAsString()));
            }
        }
    }
}
