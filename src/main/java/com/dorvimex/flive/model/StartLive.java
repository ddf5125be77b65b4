/*
 * Holds task data from the create-task reply; FLLivePushManager reads input as the RTMP address.
 * Instances can cross process boundaries through a Parcel or be Java-serialized, and the parcel
 * constructor must read fields in the exact order writeToParcel writes them.
 */
package com.dorvimex.flive.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 任务处理
 */
public class StartLive implements Parcelable, Serializable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Creator<StartLive> CREATOR = new Creator<StartLive>() {
        @Override
        public StartLive createFromParcel(Parcel in) {
            return new StartLive(in);
        }

        @Override
        public StartLive[] newArray(int size) {
            return new StartLive[size];
        }
    };
    private int cid;
    private int channel_id;
    private String input;
    private int retry_num;
    private int room_id;
    private String talk_url;
    private int talk_sound_status;
    private String task_id;

    public StartLive() {
    }

    /**
     * Read order is task_id, retry_num, room_id, channel_id, cid, input, talk_url,
     * talk_sound_status, matching writeToParcel; a new field must be added at the same position in
     * both.
     */
    protected StartLive(Parcel in) {
        task_id = in.readString();
        retry_num = in.readInt();
        room_id = in.readInt();
        channel_id = in.readInt();
        cid = in.readInt();
        input = in.readString();
        talk_url = in.readString();
        talk_sound_status = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero: the object holds no file descriptors.
        return 0;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getCid() {
        return cid;
    }

    public String getInput() {
        return input;
    }

    public int getRetry_num() {
        return retry_num;
    }

    public int getRoom_id() {
        return room_id;
    }

    public int getTalk_sound_status() {
        return talk_sound_status;
    }

    public String getTalk_url() {
        return talk_url;
    }

    public String getTask_id() {
        // Returns "" for a null or empty task id so callers get a non-null string; the other
        // string getters here can return null.
        if (TextUtils.isEmpty(task_id)) {
            return "";
        }
        return task_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setRetry_num(int retry_num) {
        this.retry_num = retry_num;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setTalk_sound_status(int talk_sound_status) {
        this.talk_sound_status = talk_sound_status;
    }

    public void setTalk_url(String talk_url) {
        this.talk_url = talk_url;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the parcel constructor, or fields are read into the
        // wrong members.
        dest.writeString(task_id);
        dest.writeInt(retry_num);
        dest.writeInt(room_id);
        dest.writeInt(channel_id);
        dest.writeInt(cid);
        dest.writeString(input);
        dest.writeString(talk_url);
        dest.writeInt(talk_sound_status);
    }
}
