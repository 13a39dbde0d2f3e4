/*
 * Defines the column names and stored values for three download tables as string and int
 * constants. The first table has one row per downloaded file, with its URL, state, sizes, type and
 * package. The second is a log of app downloads by app id and package, and the third holds
 * per-thread progress rows keyed by download URL and thread id. Each holder class has a private
 * constructor, so it serves only as a namespace for these constants.
 */
package com.lorrevo.mobile.bahelper.common.download;

import android.provider.BaseColumns;

public class DatabaseProvider {

    private DatabaseProvider() {

    }

    /**
     * Implementing BaseColumns brings in the standard _ID and _COUNT names, and columnId repeats
     * the same "_id" value.
     */
    public static final class Downloads implements BaseColumns {

        private Downloads() {

        }

        public static final String columnId = "_id";
        public static final String columnFileName = "filename";
        public static final String columnFileUrl = "fileurl";
        public static final String columnFileState = "filestate";
        public static final String columnTotalSize = "filetotalsize";
        public static final String columnDownloadSize = "filedownloadsize";
        public static final String columnFileType = "filetype";
        public static final String columnFileId = "fileid";
        public static final String columnFilePackageName = "file_package_name";

        // Values stored in the filestate column
        public static final int stateNone = 0;
        public static final int stateWaiting = 1;
        public static final int stateDownloading = 2;
        public static final int statePaused = 3;
        public static final int stateFinished = 4;
        public static final int stateFailed = 5;
        public static final int stateCancelled = 6;
        public static final int stateInstalled = 7;

        /**
         * stateUnknown comes after every named state, so the declared filestate values run from 0
         * to 8.
         */
        public static final int stateUnknown = 8;

        public static final int typeDefault = 0;

        public static final int typeApk = 0x1;

        public static final int typeObb = 0x2;

        public static final int typeOther = 0x3;

        public static final int typeFlagFive = 0x5;
        /**
         * typeDefault, flagZero and flagDefault all equal 0, so a stored 0 matches each of them.
         */
        public static final int flagZero = 0x0;

        public static final int flagDefault = 0x0;

    }

    public static class DownloadLogs {
        private DownloadLogs() {

        }

        public static final String columnId = "_id";
        public static final String columnAppId = "appid";
        public static final String columnPackageName = "app_package_name";
        public static final String columnDownloadState = "app_download_state";
        public static final String columnDownloadUrl = "app_download_url";
    }

    public static class DownloadThreadState {
        private DownloadThreadState() {

        }

        public static final String columnId = "_id";
        /**
         * This is the same string as DownloadLogs.columnDownloadUrl, so the download URL column
         * has one name in both tables.
         */
        public static final String columnUrl = "app_download_url";
        public static final String columnThreadId = "app_thread_id";
        public static final String columnThreadDownLength = "app_thread_downlength";
    }
}
