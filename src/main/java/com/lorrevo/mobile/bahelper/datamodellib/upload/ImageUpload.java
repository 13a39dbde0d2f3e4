/*
 * Compresses an image before uploading it through FileUpload. The first upload of an unprocessed
 * bean runs decoding and saving on the shared executor and records the task key in pendingTasks.
 * When the job ends, the bean is marked processed and passed to FileUpload's upload, which sends
 * the saved file. cancelUpload stops a compression still running and also removes the bean from
 * the credential queue. initImageUpload creates this singleton separately from FileUpload.init,
 * which must still have run because the base class locks on that instance.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageUpload extends FileUpload<ImageUploadBean> {

    private static ImageUpload imageUploadInstance;

    /**
     * Synchronized because entries are added after executeTask and removed both in onResult and in
     * cancelUpload.
     */
    private Map<ImageUploadBean, String> pendingTasks = Collections.synchronizedMap(new HashMap<ImageUploadBean, String>());

    private ImageUpload(Context context) {
        super(context);
    }

    /**
     * Returns null until initImageUpload has run.
     */
    public static ImageUpload getImageUpload() {
        return imageUploadInstance;
    }

    public static void initImageUpload(Context context) {
        if (imageUploadInstance == null) {
            synchronized (ImageUpload.class) {
                if (imageUploadInstance == null) {
                    imageUploadInstance = new ImageUpload(context);
                }
            }
        }
    }

    /**
     * A processed bean skips compression, so passing the same bean again sends its saved file
     * without compressing it twice.
     */
    @Override
    public String upload(String dirKey, ImageUploadBean bean, OnFileUploadCallback callback) {
        if (!isValid(bean)) {
            return null;
        } else {
            if (!bean.isProcessed()) {
                bean.obtainTaskId();
                bean.setDirKey(dirKey);
                bean.setCallback(callback);
                compressAndUpload(bean);
                return bean.getTaskId();
            } else {
                return super.upload(dirKey, bean, callback);
            }
        }
    }

    /**
     * Cancelling with cancel(true) keeps onResult from running, so a cancelled image never reaches
     * the upload queue.
     */
    @Override
    public void cancelUpload(String taskId) {
        Iterator<Map.Entry<ImageUploadBean, String>> iterator = pendingTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ImageUploadBean, String> entry = iterator.next();
            if (TextUtils.equals(entry.getKey().getTaskId(), taskId)) {
                cancelTask(entry.getValue());
                iterator.remove();
            }
        }
        super.cancelUpload(taskId);
    }

    private void compressAndUpload(final ImageUploadBean bean) {
        String taskKey = executeTask(new Runnable<ImageUploadBean, String>() {
            @Override
            public String execute(ImageUploadBean... params) {
                ImageUploadBean bean = params[0];
                String processedPath = null;

                Bitmap bitmap = null;
                switch (bean.getUploadType()) {
                    case FILE:
                        bitmap = ImageUtils.loadBitmap(bean.getFilePath());
                        break;
                    case DATA:
                        // Bytes are decoded here and passed through recompressBitmap, while a file
                        // path goes to loadBitmap.
                        bitmap = ImageUtils.recompressBitmap(BitmapFactory.decodeByteArray(bean.getData(), 0, bean.getData().length));
                        break;
                }
                if (bitmap != null) {
                    processedPath = ImageUtils.saveBitmap(context, bean.getDirKey(), bitmap, bean.getFileName());
                }
                return processedPath;
            }
        }, new AsyncTaskCallBack<String>() {
            // Runs on the main thread. When compression yields null, the bean is still marked
            // processed but with a null path, so getFilePath and getUploadType fall back to the
            // original source and that source is uploaded.
            @Override
            public void onResult(String result) {
                if (bean != null) {
                    bean.setProcessed(true);
                    bean.setProcessedPath(result);
                }
                pendingTasks.remove(bean);
                // Goes straight to FileUpload's upload, which validates the bean against the
                // processed file and then sends or queues it.
                ImageUpload.super.upload(bean.getDirKey(), bean, bean.getCallback());
            }
        }, bean);
        pendingTasks.put(bean, taskKey);
    }
}
