package com.dorvimex.flive.model;

/**
 * 新建/修改/删除房间后返回的房间号
 */
public class RoomId {
    private String room_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
