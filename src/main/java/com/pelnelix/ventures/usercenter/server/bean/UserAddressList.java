package com.pelnelix.ventures.usercenter.server.bean;

import java.util.List;

/**
 * 收货地址列表（getShippingaddresslist 的 data）
 */
public class UserAddressList {
    private List<UserAddressBean> list;

    public List<UserAddressBean> getList() {
        return list;
    }

    public static class UserAddressBean {
        private String id;
        private String real_name;
        private String mobile;
        private String country;
        private String province;
        private String city;
        private String district;
        private String details;
        private int is_default;//1 默认地址

        public String getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCountry() {
            return country;
        }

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

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getFullAddress() {
            return province + city + district + details;
        }
    }
}
