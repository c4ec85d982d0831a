/*
 * Makes sure the app's file folders exist at startup by asking the Context for each one.
 */
package com.ixravo.remindauto.file;

import android.content.Context;

import com.ixravo.remindauto.base.RemindApplication;

/**
 * 应用的文件目录
 */
public class FileAccessor {

    /**
     * 初始化文件目录：应用私有的外部文件目录（截图保存在这里，外部存储不可用时为 null）、
     * 内部 files 目录（背景图片保存在这里）和缓存目录。只建目录，不需要存储权限：
     * Context 取这些目录时会先建好不存在的目录。
     */
    public static void initFileAccess() {
        Context context = RemindApplication.getInstance();
        // Without an application context there is nothing to ask, so it returns without creating
        // anything.
        if (context == null) {
            return;
        }
        // An empty name gives the root of the external files directory.
        context.getExternalFilesDir("");
        context.getFilesDir();
        context.getCacheDir();
    }
}
