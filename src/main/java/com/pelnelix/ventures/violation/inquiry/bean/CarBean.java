package com.pelnelix.ventures.violation.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆：车牌号、车架号、发动机号、查询城市，以及上次查询的违章统计
 */
public class CarBean implements Parcelable {
    private String carNumber;
    private String carCode;
    private String carEngineCode;
    private String cityName;
    private String totalFine = "0";
    private String totalPoints = "0";
    private String untreated = "0";
    private long lastUpdateTime;

    public CarBean() {
    }

    public CarBean(String carNumber, String carCode, String carEngineCode, String cityName) {
        this.carNumber = carNumber;
        this.carCode = carCode;
        this.carEngineCode = carEngineCode;
        this.cityName = cityName;
    }

    public String getCarNumber() { return carNumber; }

    public String getCarCode() { return carCode; }

    public String getCarEngineCode() { return carEngineCode; }

    public String getCityName() { return cityName; }

    public String getTotalFine() { return totalFine; }

    public void setTotalFine(String totalFine) { this.totalFine = totalFine; }

    public String getTotalPoints() { return totalPoints; }

    public void setTotalPoints(String totalPoints) { this.totalPoints = totalPoints; }

    public String getUntreated() { return untreated; }

    public void setUntreated(String untreated) { this.untreated = untreated; }

    public long getLastUpdateTime() { return lastUpdateTime; }

    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carNumber);
        dest.writeString(carCode);
        dest.writeString(carEngineCode);
        dest.writeString(cityName);
        dest.writeString(totalFine);
        dest.writeString(totalPoints);
        dest.writeString(untreated);
        dest.writeLong(lastUpdateTime);
    }

    public static final Creator<CarBean> CREATOR = new Creator<CarBean>() {
        @Override
        public CarBean createFromParcel(Parcel in) {
            CarBean bean = new CarBean(in.readString(), in.readString(), in.readString(), in.readString());
            bean.totalFine = in.readString();
            bean.totalPoints = in.readString();
            bean.untreated = in.readString();
            bean.lastUpdateTime = in.readLong();
            return bean;
        }

        @Override
        public CarBean[] newArray(int size) { return new CarBean[size]; }
    };
}
