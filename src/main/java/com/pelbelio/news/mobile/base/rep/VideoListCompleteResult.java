/*
 * Holds a server response for a list of video items: an outer result carries a status code, a
 * message and a data object, and the data object carries page counts plus a list of items. Only
 * the innermost item type can be written to an Android Parcel, so single items can be passed
 * between components while the outer wrapper and the data object stay plain in-memory holders.
 * Each item flattens its 45 fields into a Parcel in a fixed sequence, and its Parcel constructor
 * rebuilds them in that same sequence. The CREATOR field connects the two directions. Every other
 * member is a plain getter or setter with no checks, copying, or derived values.
 */
package com.pelbelio.news.mobile.base.rep;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level wrapper that is not Parcelable, so putting a whole result into a Parcel or Bundle
 * needs the caller to move the items out first.
 */
public class VideoListCompleteResult {

    /**
     * Starts at 0 until setCode runs; nothing here checks or interprets the value.
     */
    private int code;
    /**
     * Stays null until setData is called, so callers reading nested values must check for null
     * themselves.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Hands back the stored DataBean reference itself, so changes made through it show up in this
     * result.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Nested payload with two page counters and the item list; it is static, so it does not hold a
     * reference to an outer result.
     */
    public static class DataBean {

        /**
         * total_page and total are stored separately, and nothing in this class ties either one to
         * the size of list.
         */
        private int total_page;
        private int total;
        private List<ListBean> list;

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the field itself rather than a copy, so adding or removing items through the
         * returned list changes this DataBean; it is null if setList was never called.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list reference as given, including null or a list that the caller
         * later changes.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The single Parcelable type in this file; it has eight fields that VideoListResult lacks
         * (state_time, matrix_id, watermark, thumbnail, id, title, img, comment_count), so the two
         * types write different Parcel layouts and one's CREATOR cannot read the other's Parcel.
         */
        public static class ListBean implements Parcelable {

            /**
             * Every field from here to star_id, plus comment_count, id, title and img, takes part
             * in the Parcel sequence, so a field added here must also go into writeToParcel and
             * the Parcel constructor at the same position.
             */
            private int plate_video_id;
            private int plate_id;
            private int sort;
            private int status;
            private int state;
            /**
             * A String sitting between int fields; in the Parcel sequence it is read right after
             * state and before video_id, so keeping the int/String kind at each position matters
             * as much as the order.
             */
            private String state_time;
            private int video_id;
            private String matrix_id;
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
            private String longitude;
            private String latitude;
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
            private int comment_num;
            private int like_id;
            private int star_id;

            /**
             * Uses comment_count, which is declared just below; Java allows this because a field's
             * position in the class body does not limit where methods can use it.
             */
            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            /**
             * Written and read as the very last value in the Parcel, after star_id.
             */
            private int comment_count;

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

            public String getMatrix_id() {
                return matrix_id;
            }

            public void setMatrix_id(String matrix_id) {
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

            /**
             * The accessors for id, title and img come before the fields they use, which are
             * declared further down alongside the other fields of this item.
             */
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

            /**
             * These three fields sit in the Parcel sequence between create_time and comment_num,
             * not at the end, even though they are declared last.
             */
            private int id;
            private String title;
            private String img;

            /**
             * Writes all 45 fields as bare values with no names or count, in exactly the order the
             * Parcel constructor reads them back; flags does not change what is written.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.plate_video_id);
                dest.writeInt(this.plate_id);
                dest.writeInt(this.sort);
                dest.writeInt(this.status);
                dest.writeInt(this.state);
                // Parcel.writeString accepts null and readString returns null for it, so String
                // fields may be null on either side without extra handling.
                dest.writeString(this.state_time);
                dest.writeInt(this.video_id);
                dest.writeString(this.matrix_id);
                dest.writeString(this.site_code);
                dest.writeString(this.video_title);
                dest.writeString(this.key_word);
                dest.writeString(this.video_intro);
                dest.writeString(this.watermark);
                dest.writeString(this.video_img);
                dest.writeString(this.thumbnail);
                dest.writeString(this.video_src);
                dest.writeString(this.video_time);
                dest.writeString(this.create_user);
                dest.writeString(this.reporter);
                dest.writeString(this.editor);
                dest.writeString(this.position);
                dest.writeString(this.longitude);
                dest.writeString(this.latitude);
                dest.writeInt(this.is_ad);
                dest.writeInt(this.is_reprint);
                dest.writeInt(this.is_comment);
                dest.writeInt(this.is_check_comment);
                dest.writeInt(this.default_forward_num);
                dest.writeInt(this.forward_num);
                dest.writeInt(this.default_scan_num);
                dest.writeInt(this.scan_num);
                dest.writeInt(this.default_thumbs_up_num);
                dest.writeInt(this.thumbs_up_num);
                dest.writeInt(this.is_original);
                dest.writeString(this.resource);
                dest.writeString(this.external_links);
                dest.writeString(this.about);
                dest.writeString(this.create_time);
                // The int id goes here, followed by the strings title and img, matching the
                // constructor's reads of id, title and img at the same point.
                dest.writeInt(this.id);
                dest.writeString(this.title);
                dest.writeString(this.img);
                dest.writeInt(this.comment_num);
                dest.writeInt(this.like_id);
                dest.writeInt(this.star_id);
                // Last write; the Parcel constructor's final read of comment_count must stay
                // paired with it.
                dest.writeInt(this.comment_count);
            }

            /**
             * Leaves every int at 0 and every String at null; used when a caller fills fields
             * through setters.
             */
            public ListBean() {
            }

            /**
             * Reads values back by position only. If one read is dropped or reordered, every later
             * field takes its neighbour's value. For example, skipping the read of sort would put
             * the written status into sort, state into status, and so on, and the int/String kinds
             * would then fail to line up at state_time.
             */
            protected ListBean(Parcel in) {
                this.plate_video_id = in.readInt();
                this.plate_id = in.readInt();
                this.sort = in.readInt();
                this.status = in.readInt();
                this.state = in.readInt();
                this.state_time = in.readString();
                this.video_id = in.readInt();
                this.matrix_id = in.readString();
                this.site_code = in.readString();
                this.video_title = in.readString();
                this.key_word = in.readString();
                this.video_intro = in.readString();
                this.watermark = in.readString();
                this.video_img = in.readString();
                this.thumbnail = in.readString();
                this.video_src = in.readString();
                this.video_time = in.readString();
                this.create_user = in.readString();
                this.reporter = in.readString();
                this.editor = in.readString();
                this.position = in.readString();
                this.longitude = in.readString();
                this.latitude = in.readString();
                this.is_ad = in.readInt();
                this.is_reprint = in.readInt();
                this.is_comment = in.readInt();
                this.is_check_comment = in.readInt();
                this.default_forward_num = in.readInt();
                this.forward_num = in.readInt();
                this.default_scan_num = in.readInt();
                this.scan_num = in.readInt();
                this.default_thumbs_up_num = in.readInt();
                this.thumbs_up_num = in.readInt();
                this.is_original = in.readInt();
                this.resource = in.readString();
                this.external_links = in.readString();
                this.about = in.readString();
                this.create_time = in.readString();
                // Paired with the id/title/img writes that follow create_time in writeToParcel.
                this.id = in.readInt();
                this.title = in.readString();
                this.img = in.readString();
                this.comment_num = in.readInt();
                this.like_id = in.readInt();
                this.star_id = in.readInt();
                this.comment_count = in.readInt();
            }

            /**
             * Returns 0 because no field holds a file descriptor, so the Parcel needs no special
             * content flags.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this public static field by the name CREATOR to rebuild ListBean
             * objects, so renaming it or making it non-static breaks unparcelling.
             */
            public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    // Hands the Parcel straight to the protected constructor, which moves through
                    // it in the fixed write order.
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Returns an array of nulls of the requested size for the framework to fill,
                    // as Parcelable array reading requires.
                    return new ListBean[size];
                }
            };
        }
    }
}
