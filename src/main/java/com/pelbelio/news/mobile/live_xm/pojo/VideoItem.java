/*
 * Holds one video record and lets Android pass it between components as a Parcelable. Gson fills
 * it when it parses the item lists in VideoPage and VideoPlateResult, and callers can also fill it
 * through the no-argument constructor and the setters. writeToParcel flattens the 52 private
 * fields into a Parcel, and CREATOR rebuilds the item through the Parcel constructor, which reads
 * those fields in exactly the order they were written. Because of that, the write list and the
 * read list must always change together. The public smallIndex and style fields are not written to
 * the Parcel, so a rebuilt copy has 0 and null there.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Field names keep the snake_case JSON spelling and have no SerializedName annotations, so under
 * Gson's default naming each field maps to the JSON key with the same name.
 */
public class VideoItem implements Parcelable {
    /**
     * smallIndex and style are public and left out of both writeToParcel and the Parcel
     * constructor; if they are needed after unparceling, set them again on the rebuilt instance.
     */
    public int smallIndex;
    public String style;
    /**
     * The 52 private fields from here down are the parceled state; an int stays 0 and a String
     * stays null when the JSON or the caller leaves it unset.
     */
    private int plate_video_id;
    private int plate_id;
    private int sort;
    private int status;
    private int state;
    private String state_time;
    private int video_id;
    private int matrix_id;
    private String site_code;
    private String video_title;
    private String key_word;
    private String video_intro;
    private String watermark;
    private String video_img;
    private String thumbnail;
    private String video_src;
    private String video_time;
    private String create_user;
    private String reporter;
    private String editor;
    private String position;
    /**
     * The coordinates are kept as Strings exactly as received; nothing in this class parses or
     * range-checks them.
     */
    private String longitude;
    private String latitude;
    /**
     * The is_ flags are plain ints with no range check, so any value, not only 0 or 1, is stored
     * and parceled as it is.
     */
    private int is_ad;
    private int is_reprint;
    private int is_comment;
    private int is_check_comment;
    private int default_forward_num;
    private int forward_num;
    private int default_scan_num;
    private int scan_num;
    private int default_thumbs_up_num;
    private int thumbs_up_num;
    private int is_original;
    private String resource;
    private String external_links;
    private String about;
    private String create_time;
    private String time;
    /**
     * id is separate from video_id and plate_video_id; each is parceled on its own and none is
     * derived from another.
     */
    private int id;
    private String title;
    private String img;
    private int comment_num;
    private int comment_count;
    private int like_id;
    private int star_id;
    private String share_url;
    private int is_login;
    private int type;
    private String matrix_name;
    private String matrix_logo;
    private int is_follow;

    /**
     * Leaves every field at its default so that Gson or the setters can fill it one field at a
     * time.
     */
    public VideoItem() {
    }

    /**
     * Rebuilds an item from a Parcel produced by writeToParcel, reading strictly in write order.
     * If a field is added at one position here but at a different position in writeToParcel, every
     * later read lands on the wrong value; for example, an int would be read from where a String
     * was written.
     */
    protected VideoItem(Parcel in) {
        plate_video_id = in.readInt();
        plate_id = in.readInt();
        sort = in.readInt();
        status = in.readInt();
        state = in.readInt();
        // state_time is the first String in the sequence; a null written by writeString comes back
        // here as null.
        state_time = in.readString();
        video_id = in.readInt();
        matrix_id = in.readInt();
        site_code = in.readString();
        video_title = in.readString();
        key_word = in.readString();
        video_intro = in.readString();
        watermark = in.readString();
        video_img = in.readString();
        thumbnail = in.readString();
        video_src = in.readString();
        video_time = in.readString();
        create_user = in.readString();
        reporter = in.readString();
        editor = in.readString();
        position = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        // is_ad through is_original form one run of eleven ints read back to back, between two
        // runs of Strings.
        is_ad = in.readInt();
        is_reprint = in.readInt();
        is_comment = in.readInt();
        is_check_comment = in.readInt();
        default_forward_num = in.readInt();
        forward_num = in.readInt();
        default_scan_num = in.readInt();
        scan_num = in.readInt();
        default_thumbs_up_num = in.readInt();
        thumbs_up_num = in.readInt();
        is_original = in.readInt();
        resource = in.readString();
        external_links = in.readString();
        about = in.readString();
        create_time = in.readString();
        time = in.readString();
        id = in.readInt();
        title = in.readString();
        img = in.readString();
        comment_num = in.readInt();
        comment_count = in.readInt();
        like_id = in.readInt();
        star_id = in.readInt();
        share_url = in.readString();
        is_login = in.readInt();
        type = in.readInt();
        matrix_name = in.readString();
        matrix_logo = in.readString();
        // is_follow is read last because it is written last; a field appended after it must also
        // be written after parcel.writeInt(is_follow).
        is_follow = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels a VideoItem, so
     * its name and modifiers must stay as they are.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes exactly the values
            // writeToParcel wrote for one item.
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null; the framework
            // fills the slots when it unparcels a typed array.
            return new VideoItem[size];
        }
    };

    /**
     * comment_count and comment_num are separate fields, each parceled on its own, so setting one
     * never changes the other.
     */
    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }


    public int getPlate_video_id() {
        return plate_video_id;
    }

    public void setPlate_video_id(int plate_video_id) {
        this.plate_video_id = plate_video_id;
    }

    public int getPlate_id() {
        return plate_id;
    }

    public void setPlate_id(int plate_id) {
        this.plate_id = plate_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_time() {
        return state_time;
    }

    public void setState_time(String state_time) {
        this.state_time = state_time;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getMatrix_id() {
        return matrix_id;
    }

    public void setMatrix_id(int matrix_id) {
        this.matrix_id = matrix_id;
    }

    public String getSite_code() {
        return site_code;
    }

    public void setSite_code(String site_code) {
        this.site_code = site_code;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public String getVideo_intro() {
        return video_intro;
    }

    public void setVideo_intro(String video_intro) {
        this.video_intro = video_intro;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getIs_reprint() {
        return is_reprint;
    }

    public void setIs_reprint(int is_reprint) {
        this.is_reprint = is_reprint;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getIs_check_comment() {
        return is_check_comment;
    }

    public void setIs_check_comment(int is_check_comment) {
        this.is_check_comment = is_check_comment;
    }

    public int getDefault_forward_num() {
        return default_forward_num;
    }

    public void setDefault_forward_num(int default_forward_num) {
        this.default_forward_num = default_forward_num;
    }

    public int getForward_num() {
        return forward_num;
    }

    public void setForward_num(int forward_num) {
        this.forward_num = forward_num;
    }

    public int getDefault_scan_num() {
        return default_scan_num;
    }

    public void setDefault_scan_num(int default_scan_num) {
        this.default_scan_num = default_scan_num;
    }

    public int getScan_num() {
        return scan_num;
    }

    public void setScan_num(int scan_num) {
        this.scan_num = scan_num;
    }

    public int getDefault_thumbs_up_num() {
        return default_thumbs_up_num;
    }

    public void setDefault_thumbs_up_num(int default_thumbs_up_num) {
        this.default_thumbs_up_num = default_thumbs_up_num;
    }

    public int getThumbs_up_num() {
        return thumbs_up_num;
    }

    public void setThumbs_up_num(int thumbs_up_num) {
        this.thumbs_up_num = thumbs_up_num;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getExternal_links() {
        return external_links;
    }

    public void setExternal_links(String external_links) {
        this.external_links = external_links;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTime() {
        return time;
    }

    /**
     * Unlike the other setters, this one returns the same instance so calls can be chained; new
     * VideoItem().setTime(t).getTime() returns t.
     */
    public VideoItem setTime(String time) {
        this.time = time;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getLike_id() {
        return like_id;
    }

    public void setLike_id(int like_id) {
        this.like_id = like_id;
    }

    public int getStar_id() {
        return star_id;
    }

    public void setStar_id(int star_id) {
        this.star_id = star_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMatrix_name() {
        return matrix_name;
    }

    public void setMatrix_name(String matrix_name) {
        this.matrix_name = matrix_name;
    }

    public String getMatrix_logo() {
        return matrix_logo;
    }

    public void setMatrix_logo(String matrix_logo) {
        this.matrix_logo = matrix_logo;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so the Parcel carries no special
        // objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Ints go out with writeInt and Strings with writeString; changing the kind for one field
        // without changing the matching read in the constructor corrupts every value after it.
        parcel.writeInt(plate_video_id);
        parcel.writeInt(plate_id);
        parcel.writeInt(sort);
        parcel.writeInt(status);
        parcel.writeInt(state);
        parcel.writeString(state_time);
        parcel.writeInt(video_id);
        parcel.writeInt(matrix_id);
        parcel.writeString(site_code);
        parcel.writeString(video_title);
        parcel.writeString(key_word);
        parcel.writeString(video_intro);
        parcel.writeString(watermark);
        parcel.writeString(video_img);
        parcel.writeString(thumbnail);
        parcel.writeString(video_src);
        parcel.writeString(video_time);
        parcel.writeString(create_user);
        parcel.writeString(reporter);
        parcel.writeString(editor);
        parcel.writeString(position);
        parcel.writeString(longitude);
        parcel.writeString(latitude);
        parcel.writeInt(is_ad);
        parcel.writeInt(is_reprint);
        parcel.writeInt(is_comment);
        parcel.writeInt(is_check_comment);
        parcel.writeInt(default_forward_num);
        parcel.writeInt(forward_num);
        parcel.writeInt(default_scan_num);
        parcel.writeInt(scan_num);
        parcel.writeInt(default_thumbs_up_num);
        parcel.writeInt(thumbs_up_num);
        parcel.writeInt(is_original);
        parcel.writeString(resource);
        parcel.writeString(external_links);
        parcel.writeString(about);
        parcel.writeString(create_time);
        parcel.writeString(time);
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(img);
        parcel.writeInt(comment_num);
        // comment_count follows comment_num here and in the constructor. Both are ints, so
        // swapping the pair on only one side would raise no error and would silently exchange the
        // two counts.
        parcel.writeInt(comment_count);
        parcel.writeInt(like_id);
        parcel.writeInt(star_id);
        parcel.writeString(share_url);
        parcel.writeInt(is_login);
        parcel.writeInt(type);
        parcel.writeString(matrix_name);
        parcel.writeString(matrix_logo);
        parcel.writeInt(is_follow);
    }
}
