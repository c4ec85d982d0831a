/*
 * Shows a short-duration Toast with the given text on the given context.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class MessageTools {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
