package com.pelrorex.paradigmsdk;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ParadigmContentProvider extends ContentProvider {
    private DatabaseHelper dbHelper;
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private ContentResolver mContentResolver;

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        if (context != null) {
            mContentResolver = context.getContentResolver();
            // 注册events路径, 便于以后match操作
            uriMatcher.addURI(
                    context.getApplicationContext().getPackageName() + ".ParadigmContentProvider",
                    "events", 1);
            // 新建数据库
            dbHelper = new DatabaseHelper(context, context.getApplicationContext().getPackageName() + "paradigm");
        }
        DebugLog.log("GGB.ParadigmCP", "paradigm content provider initialized with uri: " + context.getApplicationContext().getPackageName() + ".ParadigmContentProvider");
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int delCount = 0;
        try {
            if (uriMatcher.match(uri) == 1) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String tableName = EventStore.EventType.EVENTS.getName(); // 使用数据库中标明的表名称, 这里设定了唯一表名
                delCount = db.delete(tableName, selection, selectionArgs);
            } else {
                DebugLog.log("GGB.ParadigmCP", "Uri not match");
            }
        } catch (Exception e) {
        }
        return delCount;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // 不需要具体实现
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // 往数据库中插入一条数据
        DebugLog.log("GGB.ParadigmCP", "Inserting into database");
        Uri returnUri = null;
        try {
            if (uriMatcher.match(uri) == 1) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String tableName = EventStore.EventType.EVENTS.getName(); // 使用数据库管理器中标明的表名称
                long id = db.insert(tableName, "_id", values);

                returnUri = ContentUris.withAppendedId(uri, id);
            } else {
                DebugLog.log("GGB.ParadigmCP", "Uri not match");
            }

        } catch (Exception e) {
            DebugLog.log("GGB.ParadigmCP", e.getMessage());
        }
        DebugLog.log("GGB.ParadigmCP", "uri is : " + returnUri);
        return returnUri;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        Cursor cursor = null;
        try {
            if (uriMatcher.match(uri) == 1) {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                String tableName = EventStore.EventType.EVENTS.getName(); // 使用数据库管理器中标明的表名称
                cursor = db.query(tableName, projection, selection, selectionArgs, null, null,
                                  sortOrder);
            }
        } catch (Exception e) {
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // 不需要具体实现
        return 0;
    }
}
