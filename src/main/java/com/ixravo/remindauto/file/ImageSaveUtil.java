/*
 * Writes a Bitmap to a PNG file, creating missing parent folders first, and reports success as a
 * boolean.
 */
package com.ixravo.remindauto.file;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到文件
 */
public class ImageSaveUtil {

    /**
     * 以 PNG 写到 path（上级目录不存在时先建），成功返回 true
     */
    public static boolean saveBitmapPng(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder still does not exist, opening the
            // stream throws and false is returned.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
