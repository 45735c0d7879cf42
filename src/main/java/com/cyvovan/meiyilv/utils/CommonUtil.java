/*
 * Small static helpers: a short toast, a lowercase hex MD5 of UTF-8 text, an indeterminate
 * progress dialog that is shown at once, JPEG saving of a bitmap to a file, and a relative-time
 * label for a date.
 */
package com.cyvovan.meiyilv.utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用方法：提示、MD5、进度框
 */
public class CommonUtil {

    public static void displayToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** 字符串的MD5（32位小写） */
    public static String getMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes in 0..255, and %02x pads each one to two
                // digits, so the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both exceptions arise only if the platform lacks MD5 or UTF-8, so they are rethrown
            // unchecked instead of returning a value.
            throw new IllegalStateException(e);
        }
    }

    /** 显示一个转圈的进度框 */
    public static ProgressDialog getprogress(Context context, String msg, boolean cancelable) {
        return ProgressDialog.show(context, null, msg, true, cancelable);
    }

    /** 图片以JPEG（质量quality）保存到file */
    public static void saveBitMap(Bitmap bitmap, File file, int quality) {
        // A null bitmap is skipped silently, and an IOException is only printed, so the caller
        // gets no signal that the file was not written.
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 友好的时间：刚刚、N分钟前、N小时前、N天前，更早为日期 */
    public static String getFriDate(Date date) {
        if (date == null) {
            return "";
        }
        // This is whole seconds elapsed; a future date gives a negative value and lands in the
        // first branch. E.g. 5400 s gives "1小时前" and 200000 s gives "2天前".
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 86400 * 30) {
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
