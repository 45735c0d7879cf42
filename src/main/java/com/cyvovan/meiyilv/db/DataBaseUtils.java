/*
 * SQLiteOpenHelper for the app database. It creates the user_s click table the first time the
 * database is opened and hands out writable connections through getDataBase.
 */
package com.cyvovan.meiyilv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * app的SQLite数据库：user_s 为点击统计表（页面、标签、时间），由MainActivity上传后删除
 */
public class DataBaseUtils extends SQLiteOpenHelper {

    private DataBaseUtils(Context context) {
        // The database file is meiyilv.db at schema version 1. onCreate runs only when the file
        // does not exist yet.
        super(context, "meiyilv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table user_s(id integer primary key autoincrement, pagenumber text, tag text, time text, type text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 打开数据库，用完由调用者close */
    public static SQLiteDatabase getDataBase(Context context) {
        // Each call builds a new helper on the application context, so no activity is held.
        return new DataBaseUtils(context.getApplicationContext()).getWritableDatabase();
    }
}
