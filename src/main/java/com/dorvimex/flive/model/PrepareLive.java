package com.dorvimex.flive.model;

/**
 * 准备直播：房间和分到的推流频道
 */
public class PrepareLive {
    private int room_id;
    private int channel_id;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }
}
