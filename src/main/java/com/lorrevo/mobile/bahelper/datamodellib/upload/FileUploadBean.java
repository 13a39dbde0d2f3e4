/*
 * Describes one upload: its source as a file path or a byte array, plus the target file name. It
 * also holds the state FileUpload attaches while sending it: task id, directory key, callback,
 * credentials, client and final URL. Package-private accessors expose that state to the upload
 * classes in this package.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.lorrevo.mobile.bahelper.datamodellib.upload.bean.UploadAuthBean;

import java.lang.ref.WeakReference;

public class FileUploadBean {
    private String filePath;
    private String fileName;
    private byte[] data;
    private String url;
    private String taskId;
    private String dirKey;
    /**
     * Held weakly so a pending upload does not keep the caller alive, which means the caller must
     * keep its own reference or callbacks are dropped. It starts empty, so getCallback returns
     * null rather than throwing before setCallback runs.
     */
    private WeakReference<OnFileUploadCallback> callback = new WeakReference<>(null);

    private UploadAuthBean.StsInfo stsInfo;
    private OSSClient ossClient;
    private UploadType uploadType;
    /**
     * Set when a credential error has put the bean back in the queue once.
     */
    boolean authRetried;


    public FileUploadBean(String filePath, String fileName) {
        this.filePath = filePath;
        this.uploadType = UploadType.FILE;
        this.fileName = fileName;
    }

    public FileUploadBean(byte[] data, String fileName) {
        this.data = data;
        this.uploadType = UploadType.DATA;
        this.fileName = fileName;
    }

    /**
     * Switches the bean to a byte upload while leaving filePath as it was.
     */
    protected void setData(byte[] data) {
        this.data = data;
        this.uploadType = UploadType.DATA;
    }

    protected enum UploadType {
        FILE,
        DATA;
    }

    /**
     * Computes the id once and keeps it afterwards. A path id comes from String.hashCode, so two
     * beans for the same path share an id. A byte id comes from the array's identity hash, so
     * equal bytes in different arrays get different ids.
     */
    protected String obtainTaskId() {
        if (TextUtils.isEmpty(taskId)) {
            switch (uploadType) {
                case DATA:
                    taskId = String.valueOf(data.hashCode());
                    break;
                default:
                    taskId = String.valueOf(filePath.hashCode());
            }
        }
        return taskId;
    }

    public String getFileName() {
        return fileName;
    }

    String getDirKey() {
        return dirKey;
    }

    void setDirKey(String dirKey) {
        this.dirKey = dirKey;
    }

    OSSClient getOssClient() {
        return ossClient;
    }

    void setOssClient(OSSClient ossClient) {
        this.ossClient = ossClient;
    }

    UploadAuthBean.StsInfo getStsInfo() {
        return stsInfo;
    }

    void setStsInfo(UploadAuthBean.StsInfo stsInfo) {
        this.stsInfo = stsInfo;
    }

    UploadType getUploadType() {
        return uploadType;
    }

    String getTaskId() {
        return taskId;
    }

    void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    String getFilePath() {
        return filePath;
    }

    byte[] getData() {
        return data;
    }

    String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    OnFileUploadCallback getCallback() {
        return callback.get();
    }

    void setCallback(OnFileUploadCallback callback) {
        this.callback = new WeakReference<OnFileUploadCallback>(callback);
    }
}
