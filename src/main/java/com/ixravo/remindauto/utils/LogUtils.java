/*
 * Thin wrappers over android.util.Log; the one-argument e uses the fixed tag "RemindAuto".
 */
package com.ixravo.remindauto.utils;

import android.util.Log;

/**
 * 日志输出（utils 包里用的这一个；ads 包另有一个 LogUtils）
 */
public class LogUtils {

    private static final String TAG = "RemindAuto";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null on to
        // Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
