package com.pelnelix.ventures.bean;

import android.location.Location;

/**
 * 定位结果：errorCode 0 成功、1 定位失败、2 没有位置提供模块、3 没有定位权限；defaultCity 为服务端设的默认地区，
 * autoLocation 为服务端是否开启自动定位
 */
public class TMLocationInfo {
    private int errorCode;
    private Location location;
    private AddressComponent addressComponent;
    private int cityCode;
    private AddressComponent defaultCity;
    private boolean autoLocation;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public AddressComponent getAddressComponent() {
        return addressComponent;
    }

    public void setAddressComponent(AddressComponent addressComponent) {
        this.addressComponent = addressComponent;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public AddressComponent getDefaultCity() {
        return defaultCity;
    }

    public void setDefaultCity(AddressComponent defaultCity) {
        this.defaultCity = defaultCity;
    }

    public boolean isAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public static class AddressComponent {
        private String province;
        private String city;
        private String district;
        private String street;
        private String streetNum;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreetNum() {
            return streetNum;
        }

        public void setStreetNum(String streetNum) {
            this.streetNum = streetNum;
        }
    }
}
