package com.lorrevo.mobile.bahelper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap decoding and encoding for the screens. Loading a photo for display uses the upload
 * module's {@link com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUtils#loadBitmap}.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /** A photo file decoded at a screen-friendly size, turned upright by its EXIF orientation. */
    public static Bitmap loadScaledBitmap(String path) {
        return com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUtils.loadBitmap(path);
    }

    /** PNG bytes of the bitmap. */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Decodes the file sampled down by a power of two so it is still at least reqWidth x
     * reqHeight (no sampling when a requested side is 0 or less).
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
