/*
 * Writes one click record per call into the local user_s table.
 */
package com.cyvovan.meiyilv.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvovan.meiyilv.db.DataBaseUtils;

import java.util.Date;

/**
 * 点击统计：在user_s表中记下页面、标签和时间（秒），由MainActivity上传
 */
public class StaticUtils {

    public static void statistics(String page, String tag, Context context) {
        String time = new Date().getTime() + "";
        SQLiteDatabase dataBase = DataBaseUtils.getDataBase(context);
        dataBase.execSQL("insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)",
                new Object[]{page, tag, time.substring(0, 10), "type"});
        // The database is closed after each single insert.
        dataBase.close();
    }
}
