package com.pelnelix.ventures.tm_ocr.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条文字识别记录（greenDAO 实体，表 TMMEMORY_ENTITY，见 TMMemoryEntityDao）
 */
public class TMMemoryEntity implements Parcelable {
    private Long id;
    //识别出的文字
    private String content;
    //识别时间（毫秒）
    private long time;

    public TMMemoryEntity(Long id, String content, long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public TMMemoryEntity() {
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(content);
        dest.writeLong(time);
    }

    public static final Creator<TMMemoryEntity> CREATOR = new Creator<TMMemoryEntity>() {
        @Override
        public TMMemoryEntity createFromParcel(Parcel in) {
            return new TMMemoryEntity((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readLong());
        }

        @Override
        public TMMemoryEntity[] newArray(int size) { return new TMMemoryEntity[size]; }
    };
}
