/*
 * Downloads the file named by the url parameter into a BAAssistant folder on external storage and
 * reports the outcome back to the page. handle stores the request's web view, context, url,
 * callback name and file type in fields, then starts the download with itself as the listener. The
 * complete, error and cancel callbacks act only when their id matches the stored one. They then
 * call the page's JavaScript callback, post a DownloadEvent and drop the stored context and web
 * view. Image downloads are also added to the device gallery.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.biz.BaseBusiness;
import com.lorrevo.mobile.bahelper.biz.FileDownloader;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.data.event.DownloadEvent;
import com.lorrevo.mobile.bahelper.utils.Bus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class FileDownloadHandler extends BaseProtocolHandler implements FileDownloader
        .FileDownloadCallBack {
    protected static final String urlKey = "url";
    protected static final String callBackKey = "callBack";
    protected static final String fileTypeKey = "fileType";
    /**
     * A fileType of this value marks an image: it adds a .jpg suffix and a gallery insert.
     */
    public static final String IMAGE_TYPE = "1";

    /**
     * Id the downloader returned for the latest request on this instance; callbacks carrying any
     * other id are ignored.
     */
    private String downloadId;

    private String url;
    private String fileType = "0";
    private String callBack;
    private WebView webView;
    private Context context;

    private static final String TAG = FileDownloadHandler.class.getSimpleName();

    @Override
    protected boolean validate(Map<String, String> params) {
        return !TextUtils.isEmpty(params.get(urlKey));
    }

    @Override
    protected boolean handle(Context context, Map<String, String> params, @Nullable String
            callbackFunctionName, @Nullable WebView webView, boolean fromNative, String fullUrl,
                             Map<String, String> parameters, Map<String, String>
                                     extraHeaders) {
        this.webView = webView;
        this.context = context;
        url = params.get(urlKey);
        callBack = params.get(callBackKey);
        fileType = params.get(fileTypeKey);
        // The name comes from the url's hash, so the same url always maps to the same file; a hash
        // of -12345 gives "12345", and "12345.jpg" for images.
        StringBuilder sb = new StringBuilder(String.valueOf(Math.abs(url
                .hashCode())));
        if (TextUtils.equals(IMAGE_TYPE, fileType)) {
            sb.append(".jpg");
        }
        File fileDir = new File(Environment.getExternalStorageDirectory(), "BAAssistant");
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
        File file = new File(fileDir, sb.toString());
        String targetPath = file.getAbsolutePath();
        downloadId = BaseBusiness.downloadFile(url, targetPath, this);
        return true;
    }

    /**
     * Releases the context and web view once a result is reported, so the finished request no
     * longer holds them.
     */
    private void clearReferences() {
        this.context = null;
        this.webView = null;
    }

    /**
     * Calls the page as javascript:cb({"result":0}), with 0 for success and 1 for error or cancel;
     * nothing is sent without a web view or a callback name.
     */
    private void notifyResult(int code) {
        if (webView != null && !TextUtils.isEmpty(callBack)) {
            StringBuffer sb = new StringBuffer();
            sb.append("javascript:");
            sb.append(callBack).append("(");
            Map<String, Integer> params = new HashMap<>();
            params.put("result", code);
            String paramsJson = new Gson().toJson(params);
            sb.append(paramsJson).append(")");
            webView.loadUrl(sb.toString());
        }
    }

    @Override
    public void onStart(String downloadId) {
    }

    @Override
    public void onComplete(String downloadId, String url, String filePath) {
        if (TextUtils.equals(downloadId, this.downloadId)) {
            if (TextUtils.equals(fileType, IMAGE_TYPE)) {
                try {
                    // Registers the finished file with the media store so it shows in the gallery;
                    // a missing file is only logged, and success is still reported.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, "",
                            "");
                } catch (FileNotFoundException e) {
                    Log.d(TAG, "file not found", e);
                }
            }
            notifyResult(0);
            // Other listeners receive the url and the saved path on the event bus.
            Bus.getEventBus().post(new DownloadEvent(url, filePath));
            clearReferences();
        }
    }

    @Override
    public void onProgress(String downloadId, int totalProgress, int progress) {
    }

    @Override
    public void onError(String downloadId, Exception e) {
        if (TextUtils.equals(downloadId, this.downloadId)) {
            notifyResult(1);
            Bus.getEventBus().post(new DownloadEvent(this.url, e));
            clearReferences();
        }
    }

    @Override
    public void onCancel(String downloadId) {
        if (TextUtils.equals(downloadId, this.downloadId)) {
            notifyResult(1);
            Bus.getEventBus().post(new DownloadEvent(this.url));
            clearReferences();
        }
    }
}
