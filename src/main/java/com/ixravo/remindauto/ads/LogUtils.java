package com.ixravo.remindauto.ads;

import android.util.Log;

/**
 * Log helpers of the ad package (not utils.LogUtils). They only write to logcat.
 */
public class LogUtils {

    public static void showLog(String msg) {
        Log.d(AbsADParent.TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(AbsADParent.TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
