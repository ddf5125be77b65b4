package com.pelnelix.ventures.share.bean;

import android.os.Parcel;

/**
 * A link to share: title, address, thumbnail and description.
 */
public class TMLinkShare extends TMBaseShare {
    private String title;
    private String url;
    private String thumb;
    private String description;

    public TMLinkShare() {
    }

    protected TMLinkShare(Parcel in) {
        title = in.readString();
        url = in.readString();
        thumb = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(thumb);
        dest.writeString(description);
    }

    public static final Creator<TMLinkShare> CREATOR = new Creator<TMLinkShare>() {
        @Override
        public TMLinkShare createFromParcel(Parcel in) {
            return new TMLinkShare(in);
        }

        @Override
        public TMLinkShare[] newArray(int size) {
            return new TMLinkShare[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
