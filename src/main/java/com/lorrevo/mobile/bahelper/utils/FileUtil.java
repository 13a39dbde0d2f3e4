package com.lorrevo.mobile.bahelper.utils;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself. What cannot be
     * deleted is left in place.
     */
    public static void deleteContents(String dirPath) {
        if (dirPath == null) {
            return;
        }
        deleteContents(new File(dirPath));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
