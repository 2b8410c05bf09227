/*
 * Lists and deletes downloaded files under ShareData paths. delFileByTMD serves both chapter and
 * avatar deletion: it renames the target to a timestamp name in the same folder, then removes it
 * recursively.
 */
package com.dorratia.android.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件的查询与删除。章节文件存放在 AUDIO_DOWNLOAD_PATH/书编号/章节编号
 */
public class FileUtils {

    /**
     * 一本书已下载的文件名(即章节编号)列表, 文件夹不存在时为空列表
     */
    public static List<String> getDownLoadFileNameList(String bookId) {
        List<String> list = new ArrayList<String>();
        // listFiles returns null when the folder is missing or unreadable, which the check below
        // turns into an empty list.
        File[] files = new File(ShareData.AUDIO_DOWNLOAD_PATH + bookId + File.separator).listFiles();
        if (files != null) {
            for (File f : files) {
                // Subfolders are skipped; only plain files count as chapters.
                if (f.isFile()) {
                    list.add(f.getName());
                }
            }
        }
        return list;
    }

    /**
     * 删除文件或文件夹(连同文件夹本身)。先改名为时间戳再删除, 避免删除后立即重建同名文件时出错
     */
    public static void delFileByTMD(File file) {
        File to = new File(file.getParent(), String.valueOf(System.currentTimeMillis()));
        // If the rename fails, the original path is deleted directly.
        if (file.renameTo(to)) {
            file = to;
        }
        delete(file);
    }

    private static void delete(File file) {
        // Children are removed first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
        file.delete();
    }

    /**
     * 删除单个已下载章节
     */
    public static void delSingleFile(String bookId, String audioId) {
        delFileByTMD(new File(ShareData.AUDIO_DOWNLOAD_PATH + bookId + File.separator + audioId));
    }

    /**
     * 删除本地保存的用户头像
     */
    public static void deluserFile(String name) {
        delFileByTMD(new File(ShareData.APP_USER_IMAGE_PATH + name));
    }
}
