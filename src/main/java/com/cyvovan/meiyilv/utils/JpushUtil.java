/*
 * Checks used for push aliases and tags: blank text, an allowed-character pattern, and network
 * availability through Utils.
 */
package com.cyvovan.meiyilv.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 极光推送的辅助方法
 */
public class JpushUtil {

    public static boolean isEmpty(String s) {
        // True for null, empty or whitespace-only text.
        return TextUtils.isEmpty(s) || s.trim().length() == 0;
    }

    /** 别名和标签只能是字母、数字、下划线、汉字和@!#$&*+=.| */
    public static boolean isValidTagAndAlias(String s) {
        // The + needs at least one character, so an empty string fails.
        return Pattern.matches("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$", s);
    }

    public static boolean isConnected(Context context) {
        return Utils.isNetConnected(context);
    }
}
