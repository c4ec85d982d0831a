/*
 * Converts dp values to whole pixels using the screen density of the context's resources.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, so 28.
        return (int) (dpValue * density + 0.5f);
    }
}
