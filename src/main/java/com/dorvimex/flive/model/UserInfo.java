/*
 * Holds a user's account record, including login name, password, session and device ids, and can
 * travel through a Parcel or Java serialization. Six string getters return "" when the field is
 * null or empty: device_id, group_code, group_name, user_name, user_pic and user_role; login_name,
 * password and session_id are returned as stored and may be null. The parcel constructor and
 * writeToParcel must keep the same field order, with the single int, is_has_face, written last.
 */
package com.dorvimex.flive.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户实体类
 */
public class UserInfo implements Parcelable, Serializable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    private String group_code;
    private String group_name;
    private String login_name;
    private String password;
    /**
     * Starts at 0 for the no-argument constructor; the parcel constructor overwrites it with the
     * value that was written.
     */
    private int is_has_face = 0;
    private String user_name;
    private String user_pic;
    private String user_role;

    private String session_id;

    private String device_id;

    public UserInfo() {
    }

    /**
     * Read order is login_name, password, user_name, group_code, group_name, user_pic, user_role,
     * session_id, device_id, then is_has_face, matching writeToParcel; a field added in one place
     * must be added at the same position in the other.
     */
    protected UserInfo(Parcel in) {
        login_name = in.readString();
        password = in.readString();
        user_name = in.readString();
        group_code = in.readString();
        group_name = in.readString();
        user_pic = in.readString();
        user_role = in.readString();
        session_id = in.readString();
        device_id = in.readString();
        is_has_face = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero: the object holds no file descriptors.
        return 0;
    }

    public String getDevice_id() {
        // Null and empty both map to "", so callers cannot tell an unset device id from an empty
        // one.
        if (TextUtils.isEmpty(device_id)) {
            return "";
        }
        return device_id;
    }

    public String getGroup_code() {
        if (TextUtils.isEmpty(group_code)) {
            return "";
        }
        return group_code;
    }

    public String getGroup_name() {
        if (TextUtils.isEmpty(group_name)) {
            return "";
        }
        return group_name;
    }

    public int getIs_has_face() {
        return is_has_face;
    }

    public String getLogin_name() {
        // No substitution here: an unset login name comes back as null.
        return login_name;
    }

    public String getPassword() {
        return password;
    }

    public String getSession_id() {
        // Returned as stored, so null when no session id was set.
        return session_id;
    }

    public String getUser_name() {
        if (TextUtils.isEmpty(user_name)) {
            return "";
        }
        return user_name;
    }

    public String getUser_pic() {
        if (TextUtils.isEmpty(user_pic)) {
            return "";
        }
        return user_pic;
    }

    public String getUser_role() {
        if (TextUtils.isEmpty(user_role)) {
            return "";
        }
        return user_role;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setGroup_code(String group_code) {
        this.group_code = group_code;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIs_has_face(int is_has_face) {
        this.is_has_face = is_has_face;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the parcel constructor exactly, or each string lands in the wrong
        // field.
        dest.writeString(login_name);
        dest.writeString(password);
        dest.writeString(user_name);
        dest.writeString(group_code);
        dest.writeString(group_name);
        dest.writeString(user_pic);
        dest.writeString(user_role);
        dest.writeString(session_id);
        dest.writeString(device_id);
        dest.writeInt(is_has_face);
    }
}
