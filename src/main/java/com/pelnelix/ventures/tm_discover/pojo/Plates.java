package com.pelnelix.ventures.tm_discover.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The discover index: its plates, each with its services. */
public class Plates {

    @SerializedName("data")
    public List<Plate> plateList;

    public static class Plate {

        @SerializedName("plate_name")
        public String plateName;

        // "weather", "banner", or any other template (a titled list)
        @SerializedName("template_name")
        public String templateName;

        @SerializedName("plate_img")
        public String plateImg;

        @SerializedName("service_list")
        public List<Service> serviceLists;
    }

    public static class Service {

        @SerializedName("service_id")
        public int serviceId;

        @SerializedName("service_name")
        public String serviceName;

        @SerializedName("img")
        public String img;

        // 1: native, android_src names an Activity or a Fragment; otherwise a web page at url
        @SerializedName("service_type")
        public int serviceType;

        @SerializedName("android_src")
        public String androidSrc;

        @SerializedName("url")
        public String url;

        // a row of the local history
        public boolean isLoc;
    }
}
