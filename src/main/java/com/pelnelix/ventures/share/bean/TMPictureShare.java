package com.pelnelix.ventures.share.bean;

import android.os.Parcel;

/**
 * A picture to share: its content is the local image path.
 */
public class TMPictureShare extends TMBaseShare {
    private String content;

    public TMPictureShare() {
    }

    protected TMPictureShare(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public static final Creator<TMPictureShare> CREATOR = new Creator<TMPictureShare>() {
        @Override
        public TMPictureShare createFromParcel(Parcel in) {
            return new TMPictureShare(in);
        }

        @Override
        public TMPictureShare[] newArray(int size) {
            return new TMPictureShare[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
