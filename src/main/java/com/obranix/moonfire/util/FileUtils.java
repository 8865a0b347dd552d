/*
 * Two helpers for files on shared external storage: one builds a folder path under the storage
 * root, and the other deletes a file or a whole directory tree, children first.
 */
package com.obranix.moonfire.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 外部存储下的保存目录，如 xhh/Download
     */
    public static File getSavePath(String folder) {
        // Only builds the File object; the folder itself is not created here.
        return new File(Environment.getExternalStorageDirectory(), folder);
    }

    /**
     * 删除文件，或删除目录及其下全部文件
     */
    public static void clearFileOrFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file or an unreadable directory, so the loop is
        // skipped and only delete is attempted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                clearFileOrFiles(child);
            }
        }
        file.delete();
    }
}
