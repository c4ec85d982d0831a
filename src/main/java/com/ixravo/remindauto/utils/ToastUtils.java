/*
 * Caches one instance bound to the application context and rebuilds it when a different
 * application context is passed.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 单例，用应用的 Context，不持有页面（应用换了就换新的）
 */
public class ToastUtils {

    private static ToastUtils instance;
    private final Context context;

    private ToastUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtils getInstance(Context context) {
        // Compared by reference, so any context from the same application reuses the cached
        // instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ToastUtils(context);
        }
        return instance;
    }

    public void showShortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
