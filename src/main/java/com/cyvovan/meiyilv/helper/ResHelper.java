/*
 * Wraps the private SharedPreferences file "ResHelper" that holds the login values. Each
 * getInstance call builds a new wrapper on the application context. Every setter writes one key
 * and commits it immediately.
 */
package com.cyvovan.meiyilv.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户的资源：token、userid、user_login_id、devicetoken、alias，保存在SharedPreferences中
 */
public class ResHelper {

    private final SharedPreferences preferences;

    private ResHelper(Context context) {
        preferences = context.getSharedPreferences("ResHelper", Context.MODE_PRIVATE);
    }

    public static ResHelper getInstance(Context context) {
        // The application context is used so that a wrapper never holds on to an Activity.
        return new ResHelper(context.getApplicationContext());
    }

    public void setValueForKey(String value, String key) {
        // commit writes synchronously, and its boolean result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    public void setValueForKey(boolean value, String key) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getToken() {
        // A missing key reads as an empty string, never null; the same holds for the other
        // getters.
        return preferences.getString("token", "");
    }

    public String getUserid() {
        return preferences.getString("userid", "");
    }

    public String getDeviceToken() {
        return preferences.getString("devicetoken", "");
    }
}
