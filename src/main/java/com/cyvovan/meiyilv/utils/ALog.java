/*
 * Routes info and debug messages to android.util.Log under one fixed tag; String.valueOf turns a
 * null message into the text "null".
 */
package com.cyvovan.meiyilv.utils;

import android.util.Log;

/**
 * 调试日志，统一使用标签 ALog
 */
public class ALog {

    private static final String TAG = "ALog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
