/*
 * Keeps at most one cancelable loading dialog in a static field; showProgress closes any earlier
 * one first.
 */
package com.cyvovan.meiyilv.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求时显示的进度框，同一时间只显示一个
 */
public class ProgressUtils {

    private static ProgressDialog progress;

    public static void showProgress(Activity activity) {
        dismissProgress();
        progress = ProgressDialog.show(activity, null, "加载中...", true, true);
    }

    public static void dismissProgress() {
        if (progress != null) {
            if (progress.isShowing()) {
                try {
                    progress.dismiss();
                } catch (IllegalArgumentException e) {
                    // 界面已关闭
                }
            }
            // Cleared even if the dialog had already closed, so the static field stops referencing
            // the Activity.
            progress = null;
        }
    }
}
