// Stand-in for the lljjcoder city picker's CityConfig: the confirm colour and the names to preselect.
package com.lljjcoder.citywheel;

public class CityConfig {
    public final String confirmTextColor;
    public final String province;
    public final String city;
    public final String district;

    CityConfig(Builder b) {
        confirmTextColor = b.confirmTextColor;
        province = b.province;
        city = b.city;
        district = b.district;
    }

    public static class Builder {
        private String confirmTextColor;
        private String province;
        private String city;
        private String district;

        // A colour string such as "#FF5722".
        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder province(String name) {
            province = name;
            return this;
        }

        public Builder city(String name) {
            city = name;
            return this;
        }

        public Builder district(String name) {
            district = name;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
