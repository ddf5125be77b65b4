/*
 * Article list item. Gson fills it from the server's snake_case JSON, and it implements Parcelable
 * so items can pass between Android components. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. The two unannotated fields, informationExtend and itemStyle,
 * are never written to the parcel, so a copy rebuilt from a parcel has them null.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Information  implements Parcelable {

    @SerializedName("used_id")
    public int used_id;

    @SerializedName("information_id")
    public int informationId;

    @SerializedName("information_title")
    public String informationTitle;

    @SerializedName("information_img")
    public String informationImg;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("content")
    public String content;

    @SerializedName("resource")
    public String resource;

    @SerializedName("banner_used_id")
    public int bannerUsedId;

    @SerializedName("type")
    public int type;

    @SerializedName("banner_module_name")
    public String bannerModuleName;

    @SerializedName("banner_used_type")
    public int bannerUsedType;

    @SerializedName("module_name")
    public String moduleName;

    @SerializedName("banner_used_title")
    public String bannerusedTitle;

    @SerializedName("time")
    public String time;

    @SerializedName("h5url")
    public String h5url;

    @SerializedName("intro")
    public String intro;

    @SerializedName("style")
    public String style;

    @SerializedName("top")
    public int top;


    @SerializedName("url")
    public String url;

    /**
     * Has no SerializedName, so Gson would fill it only from a JSON member literally named
     * informationExtend; it is also left out of the parcel.
     */
    public InformationExtend informationExtend;

    public String itemStyle;

    /**
     * Static factory that Android requires: createFromParcel delegates to the Parcel constructor,
     * and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<Information> CREATOR = new Creator<Information>() {
        @Override
        public Information createFromParcel(Parcel in) {
            return new Information(in);
        }

        @Override
        public Information[] newArray(int size) {
            return new Information[size];
        }
    };

    /**
     * No-arg constructor, used by Gson and for building items in code.
     */
    public Information() {

    }

    /**
     * Must match writeToParcel field for field: 19 values, ints and strings interleaved.
     * Reordering or adding a field on one side only shifts every later read, so fields get each
     * other's values.
     */
    protected Information(Parcel in) {
        used_id = in.readInt();
        informationId = in.readInt();
        informationTitle = in.readString();
        informationImg = in.readString();
        thumbnail = in.readString();
        content = in.readString();
        resource = in.readString();
        bannerUsedId = in.readInt();
        type = in.readInt();
        bannerModuleName = in.readString();
        bannerUsedType = in.readInt();
        moduleName = in.readString();
        bannerusedTitle = in.readString();
        time = in.readString();
        h5url = in.readString();
        intro = in.readString();
        style = in.readString();
        top = in.readInt();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same 19 fields in the constructor's order; flags are ignored.
        dest.writeInt(used_id);
        dest.writeInt(informationId);
        dest.writeString(informationTitle);
        dest.writeString(informationImg);
        dest.writeString(thumbnail);
        dest.writeString(content);
        dest.writeString(resource);
        dest.writeInt(bannerUsedId);
        dest.writeInt(type);
        dest.writeString(bannerModuleName);
        dest.writeInt(bannerUsedType);
        dest.writeString(moduleName);
        dest.writeString(bannerusedTitle);
        dest.writeString(time);
        dest.writeString(h5url);
        dest.writeString(intro);
        dest.writeString(style);
        dest.writeInt(top);
        dest.writeString(url);
    }
}
