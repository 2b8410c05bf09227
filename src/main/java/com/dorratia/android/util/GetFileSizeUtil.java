/*
 * Sums byte sizes and counts plain files below a folder, recursing into subfolders.
 */
package com.dorratia.android.util;

import java.io.File;

/**
 * 文件夹大小与文件个数
 */
public class GetFileSizeUtil {

    /**
     * 文件夹大小(MB, 保留两位小数)
     */
    public static double getFolderSize(File dir) {
        // Example: 1,572,864 bytes times 100 over 1024 over 1024 is 150.0, rounded to 150, divided
        // by 100 gives 1.5 MB.
        return Math.round(getSize(dir) * 100.0 / 1024 / 1024) / 100.0;
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * 文件夹下的文件个数
     */
    public static int getFileCount(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Folders themselves are not counted, only the files inside them.
                count += f.isDirectory() ? getFileCount(f) : 1;
            }
        }
        return count;
    }
}
