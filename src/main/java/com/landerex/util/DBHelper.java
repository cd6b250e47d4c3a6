/*
 * Opens the app's SQLite database at version 1. No schema is made in onCreate or onUpgrade; the
 * search history table is created on every open instead.
 */
package com.landerex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "landerex.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * 搜索历史表（SearchDBClient）每次打开时确保存在：clear 会删掉它，isEmpty 直接查询它
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // "if not exists" makes this a no-op when the table is already there.
        db.execSQL("create table if not exists sys_cascade_search (searchname text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
