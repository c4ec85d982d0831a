/*
 * Measures and empties two cache folders: the internal one and, when external storage is mounted,
 * the external one. Both the size count and the deletion recurse through subfolders.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小和清理：内部缓存目录和外部缓存目录
 */
public class CleanMessageUtil {

    /**
     * 缓存总大小的文字，如 "12.3KB"、"1.5MB"；不足 1KB 显示 "0.0MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still return null, and getFolderSize counts null as 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清空内部缓存目录和外部缓存目录里的内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error, so the folder is skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirContent(child);
            }
            // Children are emptied first because File.delete fails on a non-empty folder.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts its own length.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        double kiloByte = size / 1024d;
        // Under 1024 bytes the result is "0.0MB"; 12595 bytes gives "12.3KB" and 1572864 gives
        // "1.5MB". Each unit is 1024 of the one below.
        if (kiloByte < 1) {
            return "0.0MB";
        }
        double megaByte = kiloByte / 1024d;
        if (megaByte < 1) {
            // Locale.US keeps a dot as the decimal mark whatever the device language.
            return String.format(Locale.US, "%.1fKB", kiloByte);
        }
        double gigaByte = megaByte / 1024d;
        if (gigaByte < 1) {
            return String.format(Locale.US, "%.1fMB", megaByte);
        }
        return String.format(Locale.US, "%.1fGB", gigaByte);
    }
}
