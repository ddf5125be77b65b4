/*
 * Video channel (plate) model. Gson fills it from JSON by matching the snake_case field names,
 * since no field has @SerializedName, and it can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the nine fields in the same
 * order, using matching int or string calls, because a Parcel stores no field names. A new field
 * therefore has to be added at the same position in both methods, or every value after it is read
 * into the wrong field.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCategory implements Parcelable {
    private int plate_id;
    private String plate_name;
    private int template_id;
    private String site_code;
    private int pid;
    private int sort;
    private String create_time;

    private String component_id;  //组件id
    private int is_component;    //是否显示组件

    public int getPlate_id() {
        return plate_id;
    }

    public void setPlate_id(int plate_id) {
        this.plate_id = plate_id;
    }

    public String getPlate_name() {
        return plate_name;
    }

    public void setPlate_name(String plate_name) {
        this.plate_name = plate_name;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public String getSite_code() {
        return site_code;
    }

    public void setSite_code(String site_code) {
        this.site_code = site_code;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_component() {
        return is_component;
    }

    public void setIs_component(int is_component) {
        this.is_component = is_component;
    }


    public String getComponent_id() {
        return component_id;
    }

    public void setComponent_id(String component_id) {
        this.component_id = component_id;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.plate_id);
        dest.writeString(this.plate_name);
        dest.writeInt(this.template_id);
        dest.writeString(this.site_code);
        dest.writeInt(this.pid);
        dest.writeInt(this.sort);
        dest.writeString(this.create_time);
        dest.writeString(this.component_id);
        dest.writeInt(this.is_component);
    }

    /**
     * Gson uses this no-arg constructor when it builds instances from JSON.
     */
    public VideoCategory() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; reading an int where a
     * string was written would shift every later value into the wrong field.
     */
    protected VideoCategory(Parcel in) {
        this.plate_id = in.readInt();
        this.plate_name = in.readString();
        this.template_id = in.readInt();
        this.site_code = in.readString();
        this.pid = in.readInt();
        this.sort = in.readInt();
        this.create_time = in.readString();
        this.component_id = in.readString();
        this.is_component = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<VideoCategory> CREATOR = new Creator<VideoCategory>() {
        @Override
        public VideoCategory createFromParcel(Parcel source) {
            return new VideoCategory(source);
        }

        @Override
        public VideoCategory[] newArray(int size) {
            return new VideoCategory[size];
        }
    };
}
