package com.pelrorex.paradigmsdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过 ParadigmContentProvider 读写待上报的事件
 */
class EventStore {
    enum EventType {
        EVENTS("events");

        private final String name;

        EventType(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }
    }

    private final ContentResolver resolver;
    private final Uri uri;

    // packageName: provider 的 authority 为 <packageName>.ParadigmContentProvider
    EventStore(Context context, String packageName) {
        this.resolver = context.getContentResolver();
        this.uri = Uri.parse("content://" + packageName + ".ParadigmContentProvider/events");
    }

    /**
     * 存入一条事件, 返回存后的事件数; -1 存储失败, -2 缓存已满 (事件未存入, 应立即上报)
     */
    int addEvent(JSONObject event, EventType type) {
        try {
            ParadigmAPI api = ParadigmAPI.getInstance();
            if (api != null && storedBytes() >= api.getMaxCacheSize()) {
                return -2;
            }
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.KEY_DATA, event.toString());
            values.put(DatabaseHelper.KEY_CREATED_AT, System.currentTimeMillis());
            if (resolver.insert(uri, values) == null) {
                return -1;
            }
            return count();
        } catch (Exception e) {
            DebugLog.log("GGB.EventStore", e.toString());
            return -1;
        }
    }

    /**
     * 读出最早的至多 limit 条事件 (afterToken 非空时只读其后的), 返回 [最后一条的 _id, 事件 JSON 数组]; 无事件时为 null
     */
    String[] readEvents(EventType type, int limit, String afterToken) {
        String selection = afterToken == null ? null : "_id > ?";
        String[] args = afterToken == null ? null : new String[]{afterToken};
        try (Cursor c = resolver.query(uri, new String[]{"_id", DatabaseHelper.KEY_DATA}, selection, args, "_id ASC")) {
            if (c == null) return null;
            JSONArray events = new JSONArray();
            String lastId = null;
            while (events.length() < limit && c.moveToNext()) {
                try {
                    events.put(new JSONObject(c.getString(1)));
                } catch (Exception e) {
                    DebugLog.log("GGB.EventStore", "dropping an unreadable event: " + e);
                }
                lastId = c.getString(0);
            }
            return lastId == null ? null : new String[]{lastId, events.toString()};
        } catch (Exception e) {
            DebugLog.log("GGB.EventStore", e.toString());
            return null;
        }
    }

    /**
     * 删除 _id 不大于 token 的事件, 返回剩下的事件数
     */
    int removeEvents(String token, EventType type) {
        resolver.delete(uri, "_id <= ?", new String[]{token});
        return count();
    }

    private int count() {
        try (Cursor c = resolver.query(uri, new String[]{"count(*)"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private long storedBytes() {
        try (Cursor c = resolver.query(uri, new String[]{"sum(length(" + DatabaseHelper.KEY_DATA + "))"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
