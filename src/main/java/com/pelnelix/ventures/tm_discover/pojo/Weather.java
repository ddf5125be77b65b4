package com.pelnelix.ventures.tm_discover.pojo;

import com.google.gson.annotations.SerializedName;

/** The weather of a district, as the weather service's answer body gives it. */
public class Weather {

    @SerializedName("now")
    public NowWeather nowWeather;

    @SerializedName("cityInfo")
    public City city;

    public static class NowWeather {
        @SerializedName("weather_pic")
        public String weatherPic;
        @SerializedName("temperature")
        public String temperature;
        @SerializedName("aqiDetail")
        public Aqi aqi;
        @SerializedName("sd")
        public String humidity;
        // "HH:mm" of the observation
        @SerializedName("temperature_time")
        public String temperatureTime;
    }

    public static class Aqi {
        @SerializedName("quality")
        public String quality;
    }

    public static class City {
        @SerializedName("c5")
        public String city;
        @SerializedName("c3")
        public String distinct;
    }
}
