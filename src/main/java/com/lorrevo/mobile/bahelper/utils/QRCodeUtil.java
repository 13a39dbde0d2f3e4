/*
 * Turns a string into a QR code bitmap with the ZXing encoder, either plainly or with chosen
 * colours and a logo painted over the centre, and can save the logo version as a JPEG. The plain
 * path hands the bit matrix to BarcodeEncoder. The colour path paints each matrix cell into a
 * pixel array itself, then passes the bitmap to overlayLogo when a logo is given. A
 * WriterException from encoding is caught and comes back as a null bitmap or a false result.
 * saveQRCode goes through createQRCodeWithLogo, so saved codes are black on white.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {


    private static final int DEFAULT_WIDTH = 200;
    private static final int DEFAULT_HEIGHT = 200;


    /**
     * Encodes with UTF-8, error-correction level H and a zero quiet-zone margin, so the modules
     * reach the bitmap edges. Returns null when ZXing throws WriterException or rejects the input
     * with IllegalArgumentException, for example empty content or negative dimensions.
     */
    public static Bitmap createQRCode(String content, int QRcodeWidth, int QRcodeHeight) {

        Bitmap bitmap = null;

        MultiFormatWriter writer = new MultiFormatWriter();
        Map<EncodeHintType, Object> hints = null;

        try {
            hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE,
                    QRcodeWidth, QRcodeHeight, hints);
            BarcodeEncoder textEncoder = new BarcodeEncoder();

            bitmap = textEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {

            e.printStackTrace();
        }catch (IllegalArgumentException e){
            // invalid content or size: no code is produced
        }


        return bitmap;
    }

    /**
     * Black modules on the white default background; a null logo leaves the code bare.
     */
    public static Bitmap createQRCodeWithLogo(String url, int width, int height, Bitmap logo) {

        return createColorQRCode(url, width, height, Color.BLACK, logo);
    }


    /**
     * A null or empty url returns null before any encoding. Margin 1 keeps a one-module light
     * border, painted in backgroundColor, around the code.
     */
    public static Bitmap createColorQRCode(String url, int width, int height, int qrcodeColor, int backgroundColor, Bitmap logo) {
        Bitmap bitmap = null;
        try {

            if (url == null || "".equals(url)) {
                return null;
            }

            HashMap<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bm = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hst);

            // Row-major pixel buffer: cell (x, y) goes to index y * width + x, so x=3, y=2 with
            // width 200 lands at 403.
            int[] mPixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bm.get(x, y)) {
                        mPixels[y * width + x] = qrcodeColor;
                    } else {
                        mPixels[y * width + x] = backgroundColor;
                    }
                }

            }
            // RGB_565 has no alpha channel, so translucent colours passed in lose their
            // transparency.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(mPixels, 0, width, 0, 0, width, height);

            // overlayLogo returns a new ARGB_8888 bitmap in place of the RGB_565 one, or null if
            // drawing fails.
            if (logo != null) {
                bitmap = overlayLogo(bitmap, logo);
            }

        } catch (WriterException e) {

            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap createColorQRCode(String url, int width, int height, int qrcodeColor, Bitmap logo) {

        return createColorQRCode(url, width, height, qrcodeColor, Color.WHITE, logo);
    }


    /**
     * Writes the code as JPEG at quality 100 to savePath, replacing any file already there.
     * Returns true only when compress reports success, and false when no bitmap could be made or
     * the file could not be opened.
     */
    public static boolean saveQRCode(String url, int width, int height, Bitmap logo, String savePath) {

        boolean result = false;

        try {
            Bitmap bitmap = createQRCodeWithLogo(url, width, height, logo);

            if (bitmap != null) {
                // Closing in finally releases the file handle even if compress throws.
                FileOutputStream out = new FileOutputStream(savePath);
                try {
                    result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return result;
    }


    /**
     * Paints the code onto a fresh ARGB_8888 canvas, then paints the logo scaled about the canvas
     * centre. A null or zero-sized code gives null. A null or zero-sized logo returns the code
     * bitmap unchanged.
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap mLogo) {


        Bitmap newBitmap = null;

        if (bitmap == null) {

            return null;
        } else {
            if (mLogo == null) {

                return bitmap;
            }
        }


        int width = bitmap.getWidth();
        int height = bitmap.getHeight();


        int logoWidth = mLogo.getWidth();
        int logoHeight = mLogo.getHeight();


        if (width == 0 || height == 0) {

            return null;
        } else if (logoWidth == 0 || logoHeight == 0) {

            return bitmap;
        }

        // logo is scaled to a fifth of the code's width
        float scaleFactor = width * 1.0f / 5 / logoWidth;

        newBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        try {


            Canvas canvas = new Canvas(newBitmap);

            canvas.drawBitmap(bitmap, 0, 0, null);

            // The scale pivots on the canvas centre. For a 200 px code and a 100 px logo, the
            // factor is 200 / 5 / 100 = 0.4.
            canvas.scale(scaleFactor, scaleFactor, width / 2, height / 2);

            canvas.drawBitmap(mLogo, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);


            canvas.restore();
        } catch (Exception e) {
            // Any failure while drawing yields null, which createColorQRCode then passes on to its
            // caller.
            newBitmap = null;


            e.getStackTrace();
        }

        return newBitmap;
    }
}
