/*
 * Resolves app folders for logs and gallery images, under external storage when it is mounted and
 * under the app's internal files directory otherwise, and saves bitmaps into them as PNG.
 * saveBitmapToDir keeps an existing file of the same name instead of rewriting it. With
 * buildProductFileName's id-and-name scheme, each product image is written once.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtil {

    private static final String LOG_PATH = "/BAAssistant/log/";
    private static final String GALLERY_PATH = "/BAAssistant/gallery/";

    public static boolean isSdCardMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        return isSdCardMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    public static String getLogDirectory(Context context) {
        // Both branches end with '/', so a file name can be appended directly.
        return isSdCardMounted() ? getExternalStoragePath() + LOG_PATH : context.getFilesDir().getPath() + LOG_PATH;
    }

    public static String getGalleryDirectory(Context context) {
        return isSdCardMounted() ? getExternalStoragePath() + GALLERY_PATH : context.getFilesDir().getPath() + GALLERY_PATH;
    }

    /**
     * Id 12 and name Cream give product_12_Cream.png.
     */
    public static String buildProductFileName(String productId, String productName) {
        String fileName = "product_" + productId + "_" + productName + ".png";
        return fileName;
    }

    public static String saveBitmapToDir(String dirPath, String fileName, Bitmap bitmap) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir,fileName);

        // An existing file short-circuits: its path is returned without writing, even when its
        // contents differ from bitmap.
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 60 has no effect.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
            fos.flush();
            // A failed compress or IO error deletes the partial file, so the existence check above
            // won't return it on a later call.
            if (!written) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

        return file.getAbsolutePath();
    }

}
