package com.cyvovan.meiyilv.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 显示一个转圈的进度框 */
    public static ProgressDialog getprogress(Context context, String msg, boolean cancelable) {
        return ProgressDialog.show(context, null, msg, true, cancelable);
    }
}
