/*
 * Prepares photos as JPEG data for upload. loadBitmap reads the file's bounds, picks a sample
 * size, decodes the image, turns it upright by its EXIF orientation from readExifRotation, and
 * hands it to recompressBitmap. recompressBitmap lowers JPEG quality until the data is at most 200
 * KB and decodes it back into a bitmap. compressToBytes runs the same quality loop with a 400 KB
 * limit and returns the bytes. saveBitmap writes a bitmap at full quality into the app-private
 * imageDir, optionally under a subfolder.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap loadBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and no alpha, which halves memory against ARGB_8888 for
        // the full decode below.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and only fills outWidth and
        // outHeight, which the sample size below is chosen from.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        float width = options.outWidth;
        float height = options.outHeight;
        if (width >= height && width > 720f) {
            // Landscape and square images wider than 720 px are sampled by the truncated ratio,
            // e.g. a 4000x3000 photo gives 4000/720 = 5.55, so 5.
            options.inSampleSize = (int) (options.outWidth / 720f);
        } else if (width < height && height > 1280f) {
            // Portrait images taller than 1280 px are sampled by their height, e.g. 3000x4000
            // gives 4000/1280 = 3.125, so 3.
            options.inSampleSize = (int) (options.outHeight / 1280f);
        } else {
            // Images that fit decode at full size.
            options.inSampleSize = 1;
        }
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1;
        }
        // The second decode uses the chosen sample size, and its result is the bitmap that gets
        // rotated and recompressed.
        bitmap = BitmapFactory.decodeFile(path, options);
        //旋转照片
        int angle = readExifRotation(path);
        // Only 90, 180 and 270 degrees cause a rotation; every other orientation, including
        // unreadable EXIF data, leaves the bitmap as decoded.
        if (angle > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // For 90 and 270 degrees the new bitmap has its width and height swapped, and
            // filtering smooths the resampled pixels.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The rotated copy replaces the decoded bitmap, so the decoded bitmap's pixel memory
            // is released at once.
            bitmap.recycle();
            bitmap = rotated;
        }
        //重新压缩
        return recompressBitmap(bitmap);
    }

    /**
     * Maps the EXIF orientation tag to degrees for postRotate; mirrored or unknown values and read
     * errors give 0.
     */
    private static int readExifRotation(String file) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(file);
            int orientationValue = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientationValue) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            // unreadable exif data, no rotation
        }
        return orientation;
    }

    /**
     * Lowers JPEG quality from 100 in steps of 10 until the data is at most 200 KB by integer
     * division, i.e. under 205824 bytes, or quality reaches 0. The JPEG is then decoded back into a new bitmap.
     */
    public static Bitmap recompressBitmap(Bitmap bitmap) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Each pass re-encodes the original bitmap rather than the previous JPEG, so quality loss
        // does not stack, and at most eleven encodes run, from 100 down to 0.
        while (baos.toByteArray().length / 1024 > 200 && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The caller's bitmap is neither recycled nor returned; the result is a new bitmap built
        // from the last JPEG bytes.
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Runs the same quality loop as recompressBitmap but with a 400 KB limit, so it stops once the
     * data is under 410624 bytes or quality reaches 0, and it returns the JPEG bytes instead of a
     * bitmap.
     */
    public static byte[] compressToBytes(Bitmap bitmap) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > 400 && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Returns the absolute path of the written JPEG, or null when photo or fileName is null or
     * when the file cannot be opened for writing.
     */
    public static String saveBitmap(Context context, String floderName, Bitmap photo, String fileName) {
        if (photo != null && fileName != null) {
            ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
            // getDir creates this app-private directory if needed, and the optional subfolder is
            // placed beneath it.
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            String path = directory.getAbsolutePath();
            if (!TextUtils.isEmpty(floderName)) {
                path += File.separator + floderName;
            }
            File floder = new File(path);
            if (!floder.exists() || !floder.isDirectory()) {
                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // stream fails and the method returns null.
                floder.mkdirs();
            }
            // A file with the same name is overwritten, because FileOutputStream truncates it.
            File choiceFile = new File(path + File.separator + fileName);
            FileOutputStream fileOutputStream = null;
            String savedPath;
            try {
                fileOutputStream = new FileOutputStream(choiceFile);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                savedPath = choiceFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                Log.d("Bitmap Save", e.toString());
                return null;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Log.d("Bitmap Save", e.toString());
                    }
                }
            }

            return savedPath;
        } else {
            return null;
        }
    }
}
