/*
 * Measures and clears the app's cache: the internal cache folder always, and the external one only
 * while external storage is mounted. Sizes are summed recursively over every file and formatted by
 * getFormatSize. Clearing empties each folder recursively but keeps the folders themselves.
 */
package com.lc.qingchubao.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
            // A child directory is emptied first because File.delete fails on a non-empty
            // directory.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles returns null for a plain file, so the file counts by its own length.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * "0K" under 1 KB, else two decimals with K, M, G or T.
     */
    private static String getFormatSize(double size) {
        double value = size / 1024;
        if (value < 1) {
            return "0K";
        }
        String[] units = {"K", "M", "G", "T"};
        int i = 0;
        // For example, 3,145,728 bytes gives 3072 K, which is divided once to 3 with unit M and
        // printed as "3.00M". The bound on i keeps T as the largest unit.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
