/*
 * Carries one download's URL, display name, file type, package name, version and byte counts as a
 * serializable value. It is filled either from an AppDetails, or by querying DownloadHelper for
 * the stored row whose file_package_name matches and copying that row's columns by position.
 */
package com.lorrevo.mobile.bahelper.common.download;

import android.content.Context;
import android.database.Cursor;

import com.lorrevo.mobile.bahelper.common.download.db.DownloadHelper;

import java.io.Serializable;

/**
 * 下载任务封装对象
 */
public class DownloadTaskInfo implements Serializable {

    public long fileTotalSize;// 下载文件大小
    public long fileDownLoadSize;// 已下载大小
    public int state;// 下载状态
    public String packageName;
    public String fileUrl;// 下载连接
    public String fileName;// 下载显示名称
    public String fileTyep;// 下载文件类型
    public String versionCode;
    private static final long serialVersionUID = 1L;

    public DownloadTaskInfo() {

    }

    /**
     * State and both sizes keep their zero defaults, the type is fixed to .apk, and the version
     * code becomes a string by concatenation.
     */
    public DownloadTaskInfo(AppDetails appDetails) {
        fileUrl = appDetails.getDownloadUrl();
        fileName = appDetails.getTitle();
        fileTyep = ".apk";
        packageName = appDetails.getPackageName();
        versionCode = "" + appDetails.getVersionCode();
    }

    public static DownloadTaskInfo createDownloadTaskInfo(Context context, Object info,
            String caller) {
        DownloadTaskInfo taskInfo = new DownloadTaskInfo();

        Cursor c = DownloadHelper.getInstance(context).query(caller, null, "file_package_name = ?",
                new String[] { String.valueOf(info) },
                null);
        try {
            // Returning null here still runs the finally block, so the cursor is closed.
            if (!c.moveToFirst()) {
                return null;
            }
            // Columns are read by index, so the row must hold name at 1, URL at 2, state at 3,
            // total size at 4, downloaded size at 5, type at 6, version at 7 and package at 8.
            taskInfo.fileUrl = c.getString(2);
            taskInfo.fileName = c.getString(1);
            taskInfo.state = c.getInt(3);
            taskInfo.fileTyep = c.getString(6);
            taskInfo.fileDownLoadSize = c.getLong(5);
            taskInfo.fileTotalSize = c.getLong(4);
            taskInfo.versionCode = c.getString(7);
            taskInfo.packageName = c.getString(8);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return taskInfo;
    }
}
