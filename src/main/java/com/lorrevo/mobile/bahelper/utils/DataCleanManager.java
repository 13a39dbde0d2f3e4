package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

/**
 * Clears the app's cache directories (internal and, when mounted, external) and the image
 * loader's memory and disk caches.
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
    }

    private static void deleteContents(File dir) {
        if (dir != null && dir.isDirectory()) {
            FileUtil.deleteContents(dir.getAbsolutePath());
        }
    }
}
