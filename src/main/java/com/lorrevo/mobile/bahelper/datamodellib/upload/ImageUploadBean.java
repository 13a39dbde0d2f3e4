/*
 * Adds compression state to an upload bean: once a processed path is set, the bean reports a FILE
 * upload of that path, and otherwise it behaves like its base.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload;

import android.text.TextUtils;

public class ImageUploadBean extends FileUploadBean {
    private boolean processed = false;
    private String processedPath = null;

    public ImageUploadBean(String filePath, String fileName) {
        super(filePath, fileName);
    }

    public ImageUploadBean(byte[] data, String fileName) {
        super(data, fileName);
    }

    protected void setProcessed(boolean processed) {
        this.processed = processed;
    }

    protected void setProcessedPath(String processedPath) {
        this.processedPath = processedPath;
    }

    /**
     * A null or empty processed path keeps the original path, as happens after a failed
     * compression.
     */
    @Override
    String getFilePath() {
        if (processed && !TextUtils.isEmpty(processedPath)) {
            return processedPath;
        } else {
            return super.getFilePath();
        }
    }

    /**
     * Once compression has saved a file, that file is uploaded, also for a bean made from bytes.
     */
    @Override
    UploadType getUploadType() {
        return processed && !TextUtils.isEmpty(processedPath) ? UploadType.FILE : super.getUploadType();
    }

    protected boolean isProcessed() {
        return processed;
    }
}
