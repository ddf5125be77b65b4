/*
 * Holds the signed-in member's profile state in one shared instance that parsingMessage fills from
 * a server JSON object. A caller gets the object with getInstance and passes the response to
 * parsingMessage, which copies each recognised key through its setter and hands the nested
 * point_config object to the owned PointConfig. Fields are only overwritten, never cleared. Values
 * from an earlier call therefore persist when a later object leaves out a key or carries a JSON
 * null. Other code reads edit times, points, bindings and identity fields back through the
 * getters.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import com.google.gson.JsonObject;

public class MemberInfo {
    /**
     * Created lazily by getInstance and never reset here, so every caller shares one set of member
     * fields for the life of the class.
     */
    private static MemberInfo instance;

    private long birthdayEditTime = 0;  //生日最后修改时间
    private long mobileEditTine = 0;    //手机号最后修改时间
    private long wbEditTime = 0;    //微博最后修改时间
    private long wxEditTime = 0;    //微信最后修改时间
    private long qqEditTime = 0;    //QQ最后修改时间
    private int point = 0;    //积分
    private String loginType = "";//登录方式
    private String memberSn = "";//会员编号

    /**
     * Starts as a PointConfig with its defaults, and parsingMessage fills it in place instead of
     * replacing it, so keys absent from a later point_config keep their earlier values.
     */
    private PointConfig pointConfig = new PointConfig();//积分相关配置
    private boolean isFirstLogin = false;//是否是首次登录
    private long sexEditTime = 0;//性别编辑时间
    private String channelSources = "";
    /**
     * Stays at the int default of 0 until an is_certification value arrives.
     */
    private int isCertification;//是否实名认证
    /**
     * Unlike loginType and memberSn, these start as null, so their getters return null until
     * parsingMessage sets them.
     */
    private String picIdcardZ,picIdcardF,realName,idcard,wbName,wxName,qqName;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MemberInfo getInstance() {
        if (instance == null) {
            instance = new MemberInfo();
        }
        return instance;
    }

    private MemberInfo() {
    }

    public long getBirthdayEditTime() {
        return birthdayEditTime;
    }

    public long getMobileEditTine() {
        return mobileEditTine;
    }

    public long getQqEditTime() {
        return qqEditTime;
    }

    public long getSexEditTime() {
        return sexEditTime;
    }

    public long getWbEditTime() {
        return wbEditTime;
    }

    public long getWxEditTime() {
        return wxEditTime;
    }

    public int getPoint() {
        return point;
    }

    public String getLoginType() {
        return loginType;
    }

    public PointConfig getPointConfig() {
        return pointConfig;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setBirthdayEditTime(long birthdayEditTime) {
        this.birthdayEditTime = birthdayEditTime;
    }

    public String getMemberSn() {
        return memberSn;
    }

    public void setMemberSn(String memberSn) {
        this.memberSn = memberSn;
    }

    public void setMobileEditTine(long mobileEditTine) {
        this.mobileEditTine = mobileEditTine;
    }

    public void setQqEditTime(long qqEditTime) {
        this.qqEditTime = qqEditTime;
    }

    public void setWbEditTime(long wbEditTime) {
        this.wbEditTime = wbEditTime;
    }

    public void setWxEditTime(long wxEditTime) {
        this.wxEditTime = wxEditTime;
    }

    public void setSexEditTime(long sexEditTime) {
        this.sexEditTime = sexEditTime;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Swaps in a new object, and later parsingMessage calls fill that new object, so a reference
     * obtained earlier from getPointConfig stops seeing updates.
     */
    public void setPointConfig(PointConfig pointConfig) {
        this.pointConfig = pointConfig;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public String getChannelSources() {
        return channelSources;
    }

    public void setChannelSources(String channelSources) {
        this.channelSources = channelSources;
    }

    public int getIsCertification() {
        return isCertification;
    }

    public void setIsCertification(int isCertification) {
        this.isCertification = isCertification;
    }

    public String getPicIdcardZ() {
        return picIdcardZ;
    }

    public void setPicIdcardZ(String picIdcardZ) {
        this.picIdcardZ = picIdcardZ;
    }

    public String getPicIdcardF() {
        return picIdcardF;
    }

    public void setPicIdcardF(String picIdcardF) {
        this.picIdcardF = picIdcardF;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getWbName() {
        return wbName;
    }

    public void setWbName(String wbName) {
        this.wbName = wbName;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    /**
     * A null argument leaves every field untouched; otherwise each key is checked and applied on
     * its own.
     */
    public void parsingMessage(JsonObject jsonObject){
        if(jsonObject != null){
            // The six edit-time keys are read with get alone, so they must be present: Gson
            // returns null for an absent key, and the isJsonNull call would then throw. A JSON
            // null value skips the setter and keeps the stored time, so sex_edit_time null after
            // an earlier 1500 leaves sexEditTime at 1500.
            if(!jsonObject.get("sex_edit_time").isJsonNull()){
                setSexEditTime(jsonObject.get("sex_edit_time").getAsLong());
            }
            if(!jsonObject.get("birthday_edit_time").isJsonNull()){
                setBirthdayEditTime(jsonObject.get("birthday_edit_time").getAsLong());
            }
            if(!jsonObject.get("mobile_edit_time").isJsonNull()){
                setMobileEditTine(jsonObject.get("mobile_edit_time").getAsLong());
            }
            if(!jsonObject.get("wb_edit_time").isJsonNull()){
                setWbEditTime(jsonObject.get("wb_edit_time").getAsLong());
            }
            if(!jsonObject.get("wx_edit_time").isJsonNull()){
                setWxEditTime(jsonObject.get("wx_edit_time").getAsLong());
            }
            if(!jsonObject.get("qq_edit_time").isJsonNull()){
                setQqEditTime(jsonObject.get("qq_edit_time").getAsLong());
            }
            // These four keys check presence only, so a key that is present is taken to hold a
            // value of the expected type.
            if(jsonObject.has("point")){
                setPoint(jsonObject.get("point").getAsInt());
            }
            if(jsonObject.has("login_type")){
                setLoginType(jsonObject.get("login_type").getAsString());
            }
            if(jsonObject.has("member_sn")){
                setMemberSn(jsonObject.get("member_sn").getAsString());
            }
            // Merges into the existing PointConfig rather than building a new one, so a config
            // without sign keeps whatever sign value was parsed before.
            if(jsonObject.has("point_config")){
                getPointConfig().parsingData(jsonObject.get("point_config").getAsJsonObject());
            }
            if(jsonObject.has("is_first_login")){
                setFirstLogin(jsonObject.get("is_first_login").getAsBoolean());
            }
            // From here on a key must be both present and non-null before its setter runs, and
            // failing either check leaves the previous value in place.
            if(jsonObject.has("channel_sources") && !jsonObject.get("channel_sources").isJsonNull()){
                setChannelSources(jsonObject.get("channel_sources").getAsString());
            }
            if(jsonObject.has("is_certification") && !jsonObject.get("is_certification").isJsonNull()){
                setIsCertification(jsonObject.get("is_certification").getAsInt());
            }
            if(jsonObject.has("pic_idcard_z") && !jsonObject.get("pic_idcard_z").isJsonNull()){
                setPicIdcardZ(jsonObject.get("pic_idcard_z").getAsString());
            }
            if(jsonObject.has("pic_idcard_f") && !jsonObject.get("pic_idcard_f").isJsonNull()){
                setPicIdcardF(jsonObject.get("pic_idcard_f").getAsString());
            }
            if(jsonObject.has("member_real_name") && !jsonObject.get("member_real_name").isJsonNull()){
                setRealName(jsonObject.get("member_real_name").getAsString());
            }
            if(jsonObject.has("idcard_number") && !jsonObject.get("idcard_number").isJsonNull()){
                setIdcard(jsonObject.get("idcard_number").getAsString());
            }
            // Binding nicknames sit one level down, under other_info.wb, .wx and .qq. Each one is
            // read only when its entry is itself an object, and that object's nick_name is then
            // taken as a string.
            if(jsonObject.has("other_info") && jsonObject.get("other_info").isJsonObject()){
                JsonObject other_info = jsonObject.get("other_info").getAsJsonObject();
                // A wb entry that is null or not an object skips the setter and leaves wbName as
                // it was.
                if(other_info.has("wb") && other_info.get("wb").isJsonObject()){
                    setWbName(other_info.getAsJsonObject("wb").get("nick_name").getAsString());
                }
                if(other_info.has("wx") && other_info.get("wx").isJsonObject()){
                    setWxName(other_info.getAsJsonObject("wx").get("nick_name").getAsString());
                }
                if(other_info.has("qq") && other_info.get("qq").isJsonObject()){
                    setQqName(other_info.getAsJsonObject("qq").get("nick_name").getAsString());
                }
            }
        }
    }
}
