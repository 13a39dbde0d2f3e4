/*
 * Works off the UI thread: it scales the given bitmap, has ProductUtil build the card from it and
 * has StorageUtil write the card, and the resulting path goes back to the listener.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Composes the product QR card from the product picture (as ProductQrCodeActivity shows it) on a
 * background thread, saves it as directory/fileName and hands the saved path (null on failure)
 * to the listener on the UI thread.
 */
public class SaveTask extends AsyncTask<Bitmap, Void, String> {

    private final Context context;
    private final String directory;
    private final String fileName;
    private final String title;
    private final String salePoint;
    private final String price;
    private final String qrUrl;
    private final String qrTitle;
    private final String qrInfo;
    private final SaveListener listener;

    public SaveTask(Context context, String directory, String fileName, String title, String salePoint,
                    String price, String qrUrl, String qrTitle, String qrInfo, SaveListener listener) {
        // Only the application context is kept, so a task that outlives its activity does not hold
        // on to that activity.
        this.context = context.getApplicationContext();
        this.directory = directory;
        this.fileName = fileName;
        this.title = title;
        this.salePoint = salePoint;
        this.price = price;
        this.qrUrl = qrUrl;
        this.qrTitle = qrTitle;
        this.qrInfo = qrInfo;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        // With no bitmap there is no card; the listener still runs, and it gets null.
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        // The bitmap is always scaled to a 560 x 560 px square, so a non-square photo is
        // stretched, and filtering is off.
        Bitmap preview = Bitmap.createScaledBitmap(params[0], 560, 560, false);
        Bitmap card = ProductUtil.createProductCard(context, preview, title, salePoint, price, qrUrl, qrTitle, qrInfo);
        if (card == null) {
            return null;
        }
        // The listener receives whatever path saveBitmapToDir returns.
        return StorageUtil.saveBitmapToDir(directory, fileName, card);
    }

    @Override
    protected void onPostExecute(String savedPath) {
        // This runs on the UI thread, and the listener is optional.
        if (listener != null) {
            listener.onSaved(savedPath);
        }
    }
}
