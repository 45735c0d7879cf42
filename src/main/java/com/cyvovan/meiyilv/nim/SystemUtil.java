/*
 * Finds the name of the process this code runs in by matching the current pid against the running
 * app processes reported by ActivityManager.
 */
package com.cyvovan.meiyilv.nim;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 系统信息
 */
public class SystemUtil {

    /** 当前进程名 */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when the service or the process list is unavailable or no entry matches the pid,
        // so callers must handle null.
        return null;
    }
}
