/*
 * Upload callback whose success, progress and failure methods are empty and take the local path
 * first, so a subclass can override only the events it needs.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload;

@SuppressWarnings("WeakerAccess")
public class OnFileUploadCallback {

    public OnFileUploadCallback() {
    }

    public void onUploadSuccess(String localUrl, String remoteUrl) {
    }

    public void onUploadProgress(String localUrl, long currentsize, long totalsize) {

    }

    public void onUploadFailure(String localUrl, String msg) {

    }

}
