package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.biz.BaseBusiness;
import com.lorrevo.mobile.bahelper.biz.FileDownloader;

import java.io.File;

/**
 * Saves remote images into the app's gallery directory and makes them visible to the media store.
 */
public class ImageFileUtil {

    private ImageFileUtil() {
    }

    /**
     * Downloads the image into the gallery directory (file name from the URL's last path segment
     * and its hash); the callback gets the saved path on completion.
     */
    public static void downloadImage(String url, FileDownloader.FileDownloadCallBack callBack) {
        String dir = StorageUtil.getGalleryDirectory(WSApplication.getInstance());
        new File(dir).mkdirs();
        BaseBusiness.downloadFile(url, new File(dir, buildFileName(url)).getAbsolutePath(), callBack);
    }

    static String buildFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "image";
        }
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!name.contains(".")) {
            name = name + ".jpg";
        }
        return Integer.toHexString(url.hashCode()) + "_" + name;
    }

    /** Tells the media scanner about a new file so galleries show it. */
    public static void scanMediaFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
