package com.pelrorex.paradigmsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 事件数据库: 每种事件一张表 (_id, data, created_at)
 */
class DatabaseHelper extends SQLiteOpenHelper {
    static final String KEY_DATA = "data";
    static final String KEY_CREATED_AT = "created_at";

    DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (EventStore.EventType type : EventStore.EventType.values()) {
            db.execSQL("CREATE TABLE " + type.getName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_DATA + " TEXT NOT NULL, " + KEY_CREATED_AT + " INTEGER NOT NULL)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (EventStore.EventType type : EventStore.EventType.values()) {
            db.execSQL("DROP TABLE IF EXISTS " + type.getName());
        }
        onCreate(db);
    }
}
