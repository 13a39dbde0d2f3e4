package com.lorrevo.mobile.bahelper.utils;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself. False when something
     * could not be deleted.
     */
    public static boolean deleteContents(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        return deleteContents(new File(dirPath));
    }

    private static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean success = true;
        for (File file : files) {
            if (file.isDirectory()) {
                success &= deleteContents(file);
            }
            success &= file.delete();
        }
        return success;
    }
}
