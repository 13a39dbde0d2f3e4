/*
 * Shows a product poster card with a QR code and lets the user save it to the gallery. initData
 * reads the product and QR fields from the launching intent and loads the product image. When the
 * image arrives, a background thread scales it, builds the card through ProductUtil and posts it
 * to ivShare on the UI thread. A save click writes qrBitmap through SaveTask off the main thread.
 * On success it sets RESULT_OK for the caller and asks the media scanner to index the file. A
 * close click finishes the activity.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.ImageLoadingListener;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.utils.ProductUtil;
import com.lorrevo.mobile.bahelper.utils.StorageUtil;

import java.io.File;

public class ProductQrCodeActivity extends BaseActivity {

    @BindView(R.id.iv_share)
    ImageView ivShare;

    private String qrUrl;
    private String qrTitle;
    private String qrInfo;

    private String itemUid;
    private String title;
    private String salePoint;
    private String price;
    private String imageUrl;

    /**
     * Written by the card-building thread and read on save clicks. It stays null until the card
     * exists, so a save click before then does nothing.
     */
    private Bitmap qrBitmap;
    /**
     * Becomes true only after a successful write and then blocks repeat saves for this activity
     * instance.
     */
    private boolean saved = false;

    /**
     * Launches for a result so the caller learns when a poster was saved. The extra keys written
     * here must match the ones read back in initData.
     */
    public static void start(BaseActivity activity, String itemUid, String title, String salePoint, String price,
                             String imageUrl, String qrUrl, String qrTitle, String qrInfo, int requestCode) {
        Intent intent = new Intent(activity, ProductQrCodeActivity.class);
        intent.putExtra("itemUid", itemUid);
        intent.putExtra("title", title);
        intent.putExtra("salepoint", salePoint);
        intent.putExtra("price", price);
        intent.putExtra("imageurl", imageUrl);
        intent.putExtra("qrUrl", qrUrl);
        intent.putExtra("qrTitle", qrTitle);
        intent.putExtra("qrInfo", qrInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_product_qrcode;
    }

    @Override
    protected void initViews() {
        getContainerLayout().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemUid = getIntent().getStringExtra("itemUid");
        title = getIntent().getStringExtra("title");
        salePoint = getIntent().getStringExtra("salepoint");
        price = getIntent().getStringExtra("price");
        imageUrl = getIntent().getStringExtra("imageurl");
        qrUrl = getIntent().getStringExtra("qrUrl");
        qrTitle = getIntent().getStringExtra("qrTitle");
        qrInfo = getIntent().getStringExtra("qrInfo");
        // Only a completed load with a non-null bitmap starts card creation. A failed or cancelled
        // load leaves ivShare empty and shows no message.
        QcsImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, String reason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    createQrBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void createQrBitmap(Bitmap imgPreview) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                // Forces a fixed 560 by 560 square without filtering, whatever the source aspect
                // ratio, so a 1000x500 image is stretched vertically.
                Bitmap bigPreview = Bitmap.createScaledBitmap(imgPreview, 560, 560, false);
                // The card is composed off the main thread. A null result means nothing is shown
                // and save stays disabled by the null check in onViewClicked.
                qrBitmap = ProductUtil.createProductCard(ProductQrCodeActivity.this,
                        bigPreview, title, salePoint, price, qrUrl, qrTitle, qrInfo);
                if (qrBitmap != null) {
                    // The view may only be changed on the UI thread, so the finished bitmap is
                    // handed back there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivShare.setImageBitmap(qrBitmap);
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void handleRightClick() {

    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.btn_save, R.id.ib_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Saving needs a built card, and it runs at most once per screen after a success.
                if (qrBitmap != null && !saved) {
                    String directory = StorageUtil.getGalleryDirectory(this);
                    String token = UserCenter.getAccessToken();
                    if (!TextUtils.isEmpty(token)) {
                        // Only the last four characters of the access token go into the file name,
                        // for example "abcd1234" becomes "1234". An empty token is passed on
                        // unchanged.
                        token = token.substring(token.length() - 4);
                    }
                    String fileName = StorageUtil.buildProductFileName(itemUid, token);
                    new SaveTask(directory, fileName, new SaveListener() {
                        @Override
                        public void onResult(String savedPath) {
                            // A null or empty path from StorageUtil counts as failure and leaves
                            // saving enabled for a retry.
                            saved = !TextUtils.isEmpty(savedPath);
                            showToastShort(saved ? R.string.save_poster_success : R.string.fail_to_save_poster);
                            if (saved) {
                                // Lets ProductShareActivity see the save in onActivityResult and
                                // close itself.
                                setResult(RESULT_OK);
                                Uri uri = Uri.fromFile(new File(savedPath));
                                // Asks the media scanner to index the new file so it appears in
                                // gallery apps.
                                Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                sendBroadcast(scanner);
                            }
                        }
                    }).execute(qrBitmap);
                }
                break;
            case R.id.ib_close:
                finish();
                break;
        }
    }

    /**
     * Writes the first bitmap argument to directory/fileName on a background thread. It then hands
     * the path that StorageUtil returns to the listener on the main thread.
     */
    static class SaveTask extends AsyncTask<Bitmap, String, String> {
        private String directory;
        private String fileName;
        private SaveListener listener;

        public SaveTask(String directory, String fileName, SaveListener listener) {
            this.directory = directory;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return saveBitmap(params);
        }

        protected String saveBitmap(Bitmap... params) {
            // Only params[0] is used, and any extra bitmaps passed to execute are ignored.
            return StorageUtil.saveBitmapToDir(directory, fileName, params[0]);
        }


        @Override
        protected void onPostExecute(String s) {
            notifyListener(s);
        }

        /**
         * The listener is optional. Without one, the save still happens and its result is
         * discarded.
         */
        protected void notifyListener(String result) {
            super.onPostExecute(result);
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }

    /**
     * Receives the saved path, or null or empty on failure, on the main thread.
     */
    interface SaveListener {
        void onResult(String savedPath);
    }


}
