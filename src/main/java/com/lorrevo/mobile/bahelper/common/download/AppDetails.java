/*
 * Plain holder of one download's details, filled from a DownloadTaskInfo, from a cursor row of the
 * download tables or from a log-table row, or through its setters. Each source stores the version
 * code as a string, which parseInt turns into an int and falls back to 0 when it is not a number.
 */
package com.lorrevo.mobile.bahelper.common.download;

import android.database.Cursor;

/**
 * What is downloaded: the file URL, the package it installs, its version and display title.
 */
public class AppDetails {

    private String downloadUrl;
    private String packageName;
    private int versionCode;
    private String versionName;
    private String title;

    public AppDetails() {
    }

    public AppDetails(DownloadTaskInfo taskInfo) {
        downloadUrl = taskInfo.fileUrl;
        packageName = taskInfo.packageName;
        title = taskInfo.fileName;
        // A missing or non-numeric versionCode becomes 0.
        versionCode = parseInt(taskInfo.versionCode);
    }

    /**
     * Reads the cursor's current row: with fromDownloadTable a row of the "downloading" or
     * "downloaded" table, else a row of the "downloadlog" table.
     */
    public AppDetails(Cursor cursor, boolean fromDownloadTable) {
        if (fromDownloadTable) {
            title = cursor.getString(cursor.getColumnIndex("filename"));
            downloadUrl = cursor.getString(cursor.getColumnIndex("fileurl"));
            // In the download tables the version code is kept in the "fileid" column.
            versionCode = parseInt(cursor.getString(cursor.getColumnIndex("fileid")));
            packageName = cursor.getString(cursor.getColumnIndex("file_package_name"));
        } else {
            // The log table has no version column, so versionCode stays 0 here.
            downloadUrl = cursor.getString(cursor.getColumnIndex("app_download_url"));
            packageName = cursor.getString(cursor.getColumnIndex("app_package_name"));
            // The log table has no title column, so the package name is shown as the title.
            title = packageName;
        }
    }

    /**
     * Any parse failure gives 0, including null, where Integer.parseInt throws
     * NumberFormatException; for example "12" gives 12 and "v12" gives 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
