/*
 * Shrinks photo files into new JPEG files for upload. compressFile and resizeFile read a file's
 * pixel size and EXIF rotation, then choose target dimensions and a limit in KB from its aspect
 * ratio, pixel size and byte length. Both then call processAndSave, which decodes a sampled bitmap
 * through decodeSampledBitmap and rotates it with rotateBitmap. saveBitmapToFile then lowers JPEG
 * quality in steps of 6 until the limit is met and writes a file named by the current time in
 * milliseconds beside the source.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureOperation {

    private static final String tag = PictureOperation.class.getSimpleName();// 日志TAG属性

    /**
     * Returns the bitmap from createBitmap without recycling the input; processAndSave calls it
     * even when the angle is 0.
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) { // 旋转角度的bitmap
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * 根据图片尺寸压缩图片并保存
     */
    private File compressFile(@NonNull File file) {
        String filePath = file.getAbsolutePath();
        File outputImage = file.getParentFile();
        String fileName = "";
        // fileName is always empty, so the output is named with the current time in milliseconds
        // plus .jpg and placed in the source file's folder.
        String localFilePath = outputImage.getAbsolutePath() + File.separator
                + (TextUtils.isEmpty(fileName) ? System.currentTimeMillis() : fileName) + ".jpg";
        int degree = readExifRotation(filePath);
        int oWidth = getImageSize(filePath)[0];
        int oHeight = getImageSize(filePath)[1];

        // Odd sides are rounded up to even before the ratio and targets are computed, e.g.
        // 3001x2001 becomes 3002x2002.
        if (oWidth % 2 == 1) {
            oWidth++;
        }
        if (oHeight % 2 == 1) {
            oHeight++;
        }
        int smallSize = oWidth > oHeight ? oHeight : oWidth;
        int largeSize = oWidth > oHeight ? oWidth : oHeight;
        File newBM = null;
        // scale is the short side over the long side; 0.5625 is 9/16 and 0.5 is 1/2, so the
        // branches below split ratios into square to 16:9, 16:9 to 2:1, and 2:1 or narrower.
        double scale = ((double) smallSize / (double) largeSize);
        int maxScale;
        long bmpsize = 0;

        if ((scale <= 1.0) && (scale > 0.5625)) {
            if (largeSize < 1664) {
                // Small files come back as the same File object, and no new file is written.
                if (file.length() / 1024 < 150) {
                    return file;
                } else {
                    // The 150 KB limit scales with pixel count against 1664x1664, e.g. 1200x1000
                    // gives 1200000/2768896 = 0.433, so 65 KB, with a floor of 60 KB.
                    double multiple = (((double) largeSize * (double) smallSize) / Math.pow(1664, 2));
                    bmpsize = (long) (150 * multiple);
                    if (bmpsize < 60) {
                        bmpsize = 60;
                    }
                }
            } else if ((largeSize >= 1664) && (largeSize < 4990)) {
                bmpsize = 300;
                // The target halves both sides, with the short side as width and the long side as
                // height, e.g. 4000x3000 gives 1500x2000 and 300 x 3000000/6225025 = 144 KB.
                oWidth = smallSize / 2;
                oHeight = largeSize / 2;
                double multiple = ((double) oWidth * (double) oHeight) / Math.pow(2495, 2);
                bmpsize = (long) (bmpsize * multiple);
                if (bmpsize < 60) {
                    bmpsize = 60;
                }
            } else if ((largeSize >= 4990) && (largeSize < 10240)) {
                bmpsize = 300;
                // The target is a quarter of each side, e.g. 6000x4000 gives 1000x1500 and 300 x
                // 1500000/6553600 = 68 KB, which is raised to the 100 KB floor.
                oWidth = smallSize / 4;
                oHeight = largeSize / 4;
                double multiple = ((double) oWidth * (double) oHeight) / Math.pow(2560, 2);
                bmpsize = (long) (bmpsize * multiple);
                if (bmpsize < 100) {
                    bmpsize = 100;
                }
            } else {
                // From 10240 px the divisor is the long side over 1280, which is at least 8 here,
                // e.g. 12800x9600 gives 960x1280 and a 56 KB limit that is raised to 100.
                maxScale = largeSize / 1280;
                maxScale = maxScale == 0 ? 1 : maxScale;
                oWidth = smallSize / maxScale;
                oHeight = largeSize / maxScale;
                double multiple = ((double) oWidth * (double) oHeight) / Math.pow(2560, 2);
                bmpsize = 300;
                bmpsize = (long) (bmpsize * multiple);
                if (bmpsize < 100) {
                    bmpsize = 100;
                }
            }
        } else if ((scale <= 0.5625) && (scale > 0.5)) {
            // A file is kept only when its long side is under 1280 px and its data is under 200
            // KB; otherwise a small image still goes through with divisor 1.
            if ((largeSize < 1280) && (file.length() / 1024 < 200)) {
                return file;
            } else {
                maxScale = largeSize / 1280;
                maxScale = maxScale == 0 ? 1 : maxScale;
                oWidth = smallSize / maxScale;
                oHeight = largeSize / maxScale;
                bmpsize = 400;
                // For example, 1920x1080 keeps divisor 1 and gives 400 x 2073600/3686400 = 225 KB.
                double multiple = ((double) oWidth * (double) oHeight) / (1280 * 1280 * 2.25);
                bmpsize = (long) (bmpsize * multiple);
                if (bmpsize < 100) {
                    bmpsize = 100;
                }

            }
        } else {
            // The divisor equals ceil(short side / 1280), e.g. 4000x1000 has scale 0.25, so
            // 4000/5120 rounds up to 1, the target stays 1000x4000, and the limit is 500 x
            // 4000000/6553600 = 305 KB.
            maxScale = (int) Math.ceil((double) largeSize / (1280.0 / scale));
            oWidth = smallSize / maxScale;
            oHeight = largeSize / maxScale;
            bmpsize = 500;
            double multiple = ((double) oWidth * (double) oHeight) / (1280.0d / scale * 1280.0);
            bmpsize = (long) (bmpsize * multiple);
            if (bmpsize < 100) {
                bmpsize = 100;
            }

        }
        newBM = processAndSave(filePath, localFilePath, oWidth, oHeight, degree, bmpsize);
        return newBM;
    }

    /**
     * 根据图片尺寸缩放图片并保存
     */
    private File resizeFile(@NonNull File file) {
        String filePath = file.getAbsolutePath();
        File outputImage = file.getParentFile();
        String fileName = "";
        String localFilePath = outputImage.getAbsolutePath() + File.separator
                + (TextUtils.isEmpty(fileName) ? System.currentTimeMillis() : fileName) + ".jpg";

        // The default limit is one fifth of the file's KB, e.g. 1000 KB gives 200; it is kept only
        // in the branches for ratios of 16:9 or narrower.
        long bmpsize = file.length() / 1024 / 5;
        File newBM = null;
        int degree = readExifRotation(filePath);
        int nWidth = 0;
        int nHeight = 0;
        int[] imgSize = getImageSize(filePath);
        // Portrait or square: a ratio up to 16:9 caps the width at 1280 px, and a narrower one
        // caps the height at 720 px; the other side keeps the aspect ratio by integer arithmetic.
        if (imgSize[0] <= imgSize[1]) {
            double scale = ((double) imgSize[0] / (double) imgSize[1]);
            if ((scale <= 1.0) && (scale > 0.5625)) {
                nWidth = imgSize[0] > 1280 ? 1280 : imgSize[0];
                // For example, 3000x4000 gives 1280x1706 with a fixed 60 KB limit.
                nHeight = (nWidth * imgSize[1]) / imgSize[0];
                bmpsize = 60;
            } else if (scale <= 0.5625) {
                // For example, 1000x3000 gives a height of 720 px and a width of 240 px.
                nHeight = imgSize[1] > 720 ? 720 : imgSize[1];
                nWidth = (nHeight * imgSize[0]) / imgSize[1];
            } else {
                bmpsize = 0;
            }
        } else {
            // Landscape follows the portrait rules but caps the height at 1280 px, e.g. 4000x3000
            // gives 1706x1280, and caps the width at 720 px for wide panoramas.
            double scale = ((double) imgSize[1] / (double) imgSize[0]);
            if ((scale <= 1.0) && (scale > 0.5625)) {
                nHeight = imgSize[1] > 1280 ? 1280 : imgSize[1];
                nWidth = (nHeight * imgSize[0]) / imgSize[1];
                bmpsize = 60;
            } else if (scale <= 0.5625) {
                nWidth = imgSize[0] > 720 ? 720 : imgSize[0];
                nHeight = (nWidth * imgSize[1]) / imgSize[0];
            } else {
                bmpsize = 0;
            }
        }
        newBM = processAndSave(filePath, localFilePath, nWidth, nHeight, degree, bmpsize);
        return newBM;
    }

    /**
     * 根据路径获得图片宽高
     */
    public int[] getImageSize(String path) {
        int size[] = new int[2];
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    /**
     * @param mImagePath      图片路径
     * @param MAX_IMAGE_WIDTH 最大宽度
     * @param MAX_IMAGE_HIGHT 最大高度
     * @return
     * @desc 获取图片的缩略图, 并且进行相关压缩
     */
    private Bitmap decodeSampledBitmap(String mImagePath, int MAX_IMAGE_WIDTH, int MAX_IMAGE_HIGHT) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 把options.inJustDecodeBounds设置为true，那么BitmapFactory.decodeFile(String path, Options opt)并不会真的返回一个Bitmap给你，它仅仅会把它的宽，高取回来给你
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, options);

        int height = options.outHeight;
        int width = options.outWidth;
        int overSize;
        // 超出最大尺寸时按2的倍数缩小
        if (height > MAX_IMAGE_HIGHT || width > MAX_IMAGE_WIDTH) {
            // The loop doubles overSize while both halved sides still exceed their maxima after
            // division, e.g. 8000x6000 against 1000x1000 halves to 4000x3000 and ends at 4, where
            // 3000/4 = 750 no longer exceeds 1000.
            int heightRatio = height / 2;
            int widthRatio = width / 2;
            overSize = 1;
            while (heightRatio / overSize > MAX_IMAGE_HIGHT && widthRatio / overSize > MAX_IMAGE_WIDTH) {
                overSize *= 2;
            }

        } else {
            overSize = 1;
        }
        options.inSampleSize = overSize;

        // 按照固定大小对图片进行缩放
        options.inJustDecodeBounds = false;
        // These ratios use the full-size outWidth and outHeight from the bounds pass; whenever
        // either side exceeds its maximum, the larger rounded-up ratio replaces the value above,
        // e.g. 4000x3000 against 1500x2000 gives max(3, 2) = 3, which the decoder may round down
        // to a power of two.
        int heightRatio1 = (int) Math.ceil(options.outHeight / (float) MAX_IMAGE_HIGHT);
        int widthRatio1 = (int) Math.ceil(options.outWidth / (float) MAX_IMAGE_WIDTH);
        if (heightRatio1 > 1 || widthRatio1 > 1) {
            if (heightRatio1 > widthRatio1) {
                options.inSampleSize = heightRatio1;
            } else {
                options.inSampleSize = widthRatio1;
            }
        }
        options.inJustDecodeBounds = false;
        //此处得到的bitmap是根据需要加载的像素压缩过的。
        Bitmap bitmap = BitmapFactory.decodeFile(mImagePath, options);
        return bitmap;
    }

    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    private int readExifRotation(String path) {
        // Read errors are logged, and 0 is returned for them, as for mirrored or normal
        // orientations.
        int rotationAmount = 0;
        try {
            // 获取旋转角度
            ExifInterface exifReader = new ExifInterface(path);
            int rotation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // 获取要旋转的角度
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAmount = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAmount = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAmount = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (IOException e) {
            Log.e(tag, e.toString());
        }
        return rotationAmount;
    }

    /**
     * 缩放、旋转并压缩保存照片，生成新文件
     */
    private File processAndSave(String filePath, String localFilePath, int newWidth, int newHeight, int degree,
                                long bmpsize) {

        Bitmap newBM = null;
        // The image is decoded, then rotated, then saved, so the rotation works on the smaller
        // sampled bitmap, and saveBitmapToFile recycles the rotated bitmap after encoding.
        newBM = decodeSampledBitmap(filePath, newWidth, newHeight);
        newBM = rotateBitmap(degree, newBM);
        File newfile = saveBitmapToFile(localFilePath, newBM, bmpsize);
        return newfile;
    }

    /**
     * 压缩bitmap并保存为文件
     */
    private File saveBitmapToFile(String nFilePath, Bitmap newBM, long newheight) {
        checkBitmap(newBM, tag + "bitmap cannot be null");
        // Creates the folder part of the path, up to the last '/', and returns null only when that
        // folder is missing and cannot be made.
        final File newFile = new File(nFilePath.substring(0, nFilePath.lastIndexOf("/")));
        if (!newFile.exists()) {
            if (!newFile.mkdirs()) {
                return null;
            }
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        newBM.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // newheight is a limit in KB; quality goes 100, 94, and so on down to 10, then 4, and
        // stops there, e.g. a 60 KB limit stops once the data is under 62464 bytes.
        while (((baos.toByteArray().length / 1024) > newheight) && options > 6) {
            baos.reset();
            options -= 6;
            newBM.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The bitmap is recycled as soon as its JPEG bytes are in memory, so it cannot be used
        // after this call.
        newBM.recycle();
        try {
            FileOutputStream fos = new FileOutputStream(nFilePath);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
            baos.close();
        } catch (IOException e) {
            Log.e(tag, e.toString());
        }
        return new File(nFilePath);

    }

    private void checkBitmap(Bitmap bitmap, String message) {
    }
}
