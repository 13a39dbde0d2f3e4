/*
 * Lets the page pick images from the camera or gallery, uploads them and returns their urls to a
 * named JavaScript callback. handle stores the request in fields and shows a chooser; picking a
 * source asks the hosting BaseActivity to capture or pick, and registers this object on the event
 * bus for the ImageSelectedEvent. The selected paths are uploaded directly, or first encrypted on
 * a worker thread with the secretKey parameter and handed back through the handler field. Each
 * upload callback records its result; once every entry is settled, the page gets the comma-joined
 * http urls and the handler unregisters.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.data.event.ImageSelectedEvent;
import com.lorrevo.mobile.bahelper.datamodellib.upload.FileUpload;
import com.lorrevo.mobile.bahelper.datamodellib.upload.FileUploadBean;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUpload;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUploadBean;
import com.lorrevo.mobile.bahelper.datamodellib.upload.OnFileUploadCallback;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.CollectionUtils;
import com.lorrevo.mobile.bahelper.utils.FileUtil;
import com.lorrevo.mobile.bahelper.utils.QCSAES;
import com.lorrevo.mobile.bahelper.utils.UIUtils;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;
import com.lorrevo.mobile.bahelper.widget.SelectImagPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class SelectAndUploadHandler extends BaseProtocolHandler {

    private static final String TAG = SelectAndUploadHandler.class.getSimpleName();
    private static final String fileTypeKey = "fileType";
    private static final String callbackKey = "callback";
    private static final String secretKeyKey = "secretKey";
    private static final String urlKey = "url";
    private static final String countKey = "count";

    private Context context;
    private WebView webView;
    private String callback;
    private String fileType;
    private String secretKey;

    /**
     * One slot per file in upload order; each first holds the value the uploader returned, which
     * is later replaced by the uploaded url on success or by null on failure.
     */
    private String[] uploadedUrls;

    @Override
    protected boolean validate(Map<String, String> params) {
        return !TextUtils.isEmpty(params.get(fileTypeKey)) && !TextUtils.isEmpty(params.get(callbackKey));
    }

    @Override
    protected boolean handle(final Context context, Map<String, String> params, @Nullable String vcode, @Nullable WebView
            webView, boolean fromNative,
                             String fullUrl, Map<String, String> params2, Map<String, String> params3) {
        this.context = context;
        this.webView = webView;
        this.fileType = params.get(fileTypeKey);
        this.callback = params.get(callbackKey);
        this.secretKey = params.get(secretKeyKey);
        int count;
        try {
            count = Integer.parseInt(params.get(countKey));
            // Clamps the count to 1..9: "12" becomes 9 and "0" becomes 1, while a missing or
            // non-numeric value falls back to 1 in the catch.
            if (count > 9) {
                count = 9;
            } else if (count < 1) {
                count = 1;
            }
        } catch (Exception e) {
            Log.i(TAG, "error to parse count params in selectAndUpload protocol", e);
            count = 1;
        }
        boolean success = true;
        Activity activity = ViewCompats.getActivity(context);
        // Capture and picking are done by BaseActivity, so any other host fails the request and
        // answers the page with an empty result.
        if (activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            final SelectImagPopupWindow selectImagPopupWindow = new SelectImagPopupWindow(context);
            final int finalCount = count;
            selectImagPopupWindow.setListener(new SelectImagPopupWindow.SelectImagWindowListener() {
                @Override
                public void onCameraSelected(SelectImagPopupWindow selectImagPopupWindow) {
                    selectImagPopupWindow.dismiss();
                    baseActivity.requestCameraPermissions();
                    // Registers after the activity request; the selection comes back later as an
                    // ImageSelectedEvent.
                    registerBus();
                }

                @Override
                public void onPhotoSelected(SelectImagPopupWindow selectImagPopupWindow) {
                    selectImagPopupWindow.dismiss();
                    baseActivity.pickImages(finalCount);
                    registerBus();
                }

                @Override
                public void onCancel2(SelectImagPopupWindow selectImagPopupWindow) {
                    // Cancelling sends callback({}), so the page is not left waiting.
                    callJs(null);
                    unregisterBus();
                }

                @Override
                public void onDismiss2(SelectImagPopupWindow selectImagPopupWindow) {

                }
            });
            selectImagPopupWindow.show();
        } else {
            success = false;
            callJs(null);
            // callJs must run before unregisterBus, which nulls the web view that callJs writes
            // to.
            unregisterBus();
        }
        return success;
    }

    private void registerBus() {
        // Any registration error is logged and swallowed, so the chooser flow carries on.
        try {
            Bus.getEventBus().register(this);
        } catch (Exception e) {
            Log.i(TAG, "register SelectAndUploadHandler class error", e);
        }
    }

    @Subscribe
    public void onEvent(ImageSelectedEvent event) {
        // An empty image list ends the request with an empty result.
        if (CollectionUtils.sizeOf(event.images) > 0) {
            // The loading indicator stays up until the upload callbacks settle every entry.
            UIUtils.showWebLoading(context, webView, true);
            if (!TextUtils.isEmpty(secretKey)) {
                encryptImages(secretKey, event.images);
            } else {
                uploadImages(event.images);
            }
        } else {
            callJs(null);
            unregisterBus();
        }
    }

    private void encryptImages(final String secretKey, final List<String> images) {
        if (!TextUtils.isEmpty(secretKey)) {
            // Encryption runs off the calling thread; source i is written as IDCard(i+1).png in
            // the encryption directory, so three images give IDCard1.png to IDCard3.png.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> encryptedImages = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(QCSAES.getEncryptionDir(context));
                        buffer.append("IDCard");
                        buffer.append((i + 1));
                        buffer.append(".png");
                        QCSAES.encryptFile(new File(images.get(i)), new File(buffer.toString()), secretKey);
                        encryptedImages.add(buffer.toString());
                    }
                    Message message = new Message();
                    message.obj = encryptedImages;
                    // Hands the encrypted paths to handler, which starts uploadFiles on its own
                    // thread.
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Builds javascript:callback({"url":"a,b"}); with a null or empty url the object is just {}.
     */
    private void callJs(String url) {
        if (webView != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("javascript:");
            sb.append(callback).append("(");
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(url)) {
                params.put(urlKey, url);
            }
            String paramsJson = new Gson().toJson(params);
            sb.append(paramsJson).append(")");
            webView.loadUrl(sb.toString());
        }
    }

    private void showToast(String message) {
        if (!TextUtils.isEmpty(message) && context != null && webView != null) {
            // The message is url-encoded and routed through the protocol dispatcher as a toast
            // request for this web view.
            ProtocolHandleHelper.getInstance().handleUrl(context, "lorrevo-protocol://toast?text=" + Uri.encode(message),
                    "", webView);
        }
    }

    private void unregisterBus() {
        try {
            Bus.getEventBus().unregister(this);
        } catch (Exception e) {
            Log.i(TAG, "unregister SelectAndUploadHandler class error", e);
        }
        // Nulling these ends the request, so later callJs and showToast calls do nothing.
        context = null;
        webView = null;
    }

    /**
     * Works like uploadImages but goes through the generic file uploader; it is used for the
     * encrypted copies.
     */
    private void uploadFiles(final List<String> files) {
        uploadedUrls = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            FileUploadBean bean = new FileUploadBean(file, FileUpload.generateObjectName(file));
            String uploadedUrl = FileUpload.getInstance().upload(
                    fileType, bean, uploadCallback);
            // updateUploadResult later matches this returned value against the callback's original
            // url.
            uploadedUrls[i] = uploadedUrl;
        }
    }

    private void uploadImages(List<String> images) {
        uploadedUrls = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            String image = images.get(i);
            ImageUploadBean bean = new ImageUploadBean(image, ImageUpload.generateObjectName(image));
            String uploadedUrl = ImageUpload.getImageUpload().upload(
                    fileType, bean, uploadCallback);
            uploadedUrls[i] = uploadedUrl;
        }
    }

    private String joinUploadedUrls(String[] uploadedUrls) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < uploadedUrls.length; i++) {
            if (!TextUtils.isEmpty(uploadedUrls[i]) && uploadedUrls[i].toLowerCase().startsWith("http")) {
                builder.append(uploadedUrls[i]).append(",");
            }
        }
        if (builder.length() > 0) {
            // Drops the trailing comma.
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    private final OnFileUploadCallback uploadCallback = new OnFileUploadCallback() {

        @Override
        public void onUploadSuccess(String originalUrl, String uploadedUrl) {
            // Acts only when this result settles the last pending entry.
            if (updateUploadResult(originalUrl, uploadedUrl)) {
                UIUtils.showWebLoading(context, webView, false);
                // Clears queued encryption messages and deletes the encrypted copies once all
                // uploads are done.
                handler.removeCallbacksAndMessages(null);
                FileUtil.deleteContents(QCSAES.getEncryptionDir(context));
                callJs(joinUploadedUrls(uploadedUrls));
                unregisterBus();
            }
        }

        @Override
        public void onUploadFailure(String originalUrl, String message) {
            // The failure message is shown even while other uploads are still pending.
            showToast(message);
            // A failure stores null, which counts as settled, so the page still gets the urls that
            // did succeed.
            if (updateUploadResult(originalUrl, null)) {
                UIUtils.showWebLoading(context, webView, false);
                callJs(joinUploadedUrls(uploadedUrls));
                unregisterBus();
            }
        }
    };

    // Stores the result for the given upload and reports whether every entry is now empty or an http url
    private boolean updateUploadResult(String original, String uploaded) {
        boolean allReslut = true;
        for (int i = 0; i < uploadedUrls.length; i++) {
            if (TextUtils.equals(original, uploadedUrls[i])) {
                uploadedUrls[i] = uploaded;
                allReslut &= true;
            } else if (TextUtils.isEmpty(uploadedUrls[i])) {
                allReslut &= true;
            } else {
                allReslut &= uploadedUrls[i].toLowerCase().startsWith("http");
            }
        }
        return allReslut;
    }

    /**
     * Bound to the looper of the thread that constructs this object; it carries the encrypted file
     * list back from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<String> files = (List<String>) msg.obj;
            if (files.size() > 0) {
                uploadFiles(files);
            }
        }
    };
}
