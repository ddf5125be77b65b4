/*
 * Article detail model that Gson fills from the server's detail JSON, passed between Android
 * components as a Parcelable. It carries the title, credits, counters, timestamps, related
 * articles and an image list. The Parcel constructor reads the 22 scalar fields in the same order
 * writeToParcel writes them. aboutList and imgArray are not parcelled, so they are null on a copy
 * rebuilt from a parcel.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InformationDetails  implements Parcelable {

    @SerializedName("information_id")
    public int informationId;

    @SerializedName("information_title")
    public String informationTitle;

    @SerializedName("reporter")
    public String reporter;

    @SerializedName("editor")
    public String  editor;

    @SerializedName("class_name")
    public String className;

    @SerializedName("star_count")
    public int  starCount;

    @SerializedName("comment_count")
    public int  commentCount;

    @SerializedName("scan_num")
    public int  scanNum;

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("state_time")
    public String stateTime;

    @SerializedName("time")
    public String time;

    /**
     * Filled from the JSON member longitude and kept as a string.
     */
    @SerializedName("longitude")
    public String location;

    /**
     * Related articles; Gson decodes each element as an Information item.
     */
    @SerializedName("about_list")
    public ArrayList<Information> aboutList;

    @SerializedName("img_arr")
    public List<PhotoItem> imgArray;

    @SerializedName("star_id")
    public int  starId;

    /**
     * Reprint and original flags are kept as raw ints from the server, not booleans.
     */
    @SerializedName("is_reprint")
    public int isReprint;

    @SerializedName("is_original")
    public int isOriginal;

    @SerializedName("original_intro")
    public String originalIntro;

    @SerializedName("original_url")
    public String originalUrl;

    @SerializedName("thumbs_up_num")
    public int thumbsUpNum;

    @SerializedName("like_id")
    public int likeId;

    @SerializedName("default_forward_num")
    public int defaultForwardNum;

    @SerializedName("default_scan_num")
    public int defaultScanNum;

    @SerializedName("default_thumbs_up_num")
    public int defaultThumbsupNum;


    /**
     * Returns stateTime unless TextUtils.isEmpty finds it null or zero-length, in which case it
     * returns createTime. For example, with stateTime null the result is createTime, which may
     * itself be null.
     */
    public String getTime(){
        if (TextUtils.isEmpty(stateTime)) return createTime;
        return stateTime;
    }

    /**
     * Parcelable factory that Android requires; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<InformationDetails> CREATOR = new Creator<InformationDetails>() {
        @Override
        public InformationDetails createFromParcel(Parcel in) {
            return new InformationDetails(in);
        }

        @Override
        public InformationDetails[] newArray(int size) {
            return new InformationDetails[size];
        }
    };

    /**
     * Reads in writeToParcel's order; any change to one method must be mirrored in the other, or
     * later fields receive the wrong values.
     */
    protected InformationDetails(Parcel in) {
        informationId = in.readInt();
        informationTitle = in.readString();
        reporter = in.readString();
        editor = in.readString();
        className = in.readString();
        starCount = in.readInt();
        commentCount = in.readInt();
        scanNum = in.readInt();
        createTime = in.readString();
        stateTime = in.readString();
        time = in.readString();
        location = in.readString();
        starId = in.readInt();
        isReprint = in.readInt();
        isOriginal = in.readInt();
        originalIntro = in.readString();
        originalUrl = in.readString();
        thumbsUpNum = in.readInt();
        likeId = in.readInt();
        defaultForwardNum = in.readInt();
        defaultScanNum = in.readInt();
        defaultThumbsupNum = in.readInt();
    }

    /**
     * Writes only the 22 scalar fields; the two lists are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(informationId);
        dest.writeString(informationTitle);
        dest.writeString(reporter);
        dest.writeString(editor);
        dest.writeString(className);
        dest.writeInt(starCount);
        dest.writeInt(commentCount);
        dest.writeInt(scanNum);
        dest.writeString(createTime);
        dest.writeString(stateTime);
        dest.writeString(time);
        dest.writeString(location);
        dest.writeInt(starId);
        dest.writeInt(isReprint);
        dest.writeInt(isOriginal);
        dest.writeString(originalIntro);
        dest.writeString(originalUrl);
        dest.writeInt(thumbsUpNum);
        dest.writeInt(likeId);
        dest.writeInt(defaultForwardNum);
        dest.writeInt(defaultScanNum);
        dest.writeInt(defaultThumbsupNum);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
