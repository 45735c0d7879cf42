/*
 * Reads the app's own version name from PackageManager, returning an empty string if its package
 * info cannot be found.
 */
package com.cyvovan.meiyilv.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class DensityUtils {

    /** 应用的版本名 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
