/*
 * Writes a Bitmap as JPEG into the app's private files directory and returns where it went.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到应用的 files 目录
 */
public class PhotoUtils {

    /**
     * 以 JPEG（质量 100）写到 getFilesDir()/fileName，覆盖同名文件
     *
     * @return 文件的完整路径；写入失败返回 null
     */
    public static String savaImage(Context context, String fileName, Bitmap bitmap) {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The returned path is built from getFilesDir, the directory that openFileOutput
            // writes into.
            return context.getFilesDir() + "/" + fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
