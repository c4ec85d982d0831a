/*
 * Loads an image file into a Bitmap, returning null instead of throwing when the path is missing.
 */
package com.ixravo.remindauto.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片文件读取
 */
public class BitmapUtil {

    /**
     * 读出图片文件，文件不存在或无法解码时返回 null
     */
    public static Bitmap loadFromFile(String path) {
        // isFile also rejects directories.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
