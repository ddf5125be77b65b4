package com.pelnelix.ventures.express.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快递公司（showapi_expressList 的 expressList 项）
 */
public class ExpressCompanyBean implements Parcelable {
    private String expName;
    private String simpleName;
    private String phone;
    //拼音首字母
    private String sortLetters;

    public String getExpName() { return expName; }

    public String getSimpleName() { return simpleName; }

    public String getPhone() { return phone; }

    public String getSortLetters() { return sortLetters; }

    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expName);
        dest.writeString(simpleName);
        dest.writeString(phone);
        dest.writeString(sortLetters);
    }

    public static final Creator<ExpressCompanyBean> CREATOR = new Creator<ExpressCompanyBean>() {
        @Override
        public ExpressCompanyBean createFromParcel(Parcel in) {
            ExpressCompanyBean bean = new ExpressCompanyBean();
            bean.expName = in.readString();
            bean.simpleName = in.readString();
            bean.phone = in.readString();
            bean.sortLetters = in.readString();
            return bean;
        }

        @Override
        public ExpressCompanyBean[] newArray(int size) { return new ExpressCompanyBean[size]; }
    };
}
