/*
 * Queues app package downloads on a small pool of worker threads and records each package in two
 * database tables, "downloading" and "downloaded", keyed by package name. startDownload, called
 * directly or through startVersionDownload, checks both tables and the APK file. It then inserts a
 * downloading row and puts a DownloadTask on taskQueue, starting a WorkThread while fewer than
 * threadLimit exist. Workers take tasks, hand each one to SmartDownloader, then post message 4 to
 * the handler so that finished threads are pruned. The handler's message 1 checks a finished APK's
 * size and installs it, while pause, suspend, resume and stopAll act on the queue, the worker
 * flags and the stored row states.
 */
package com.lorrevo.mobile.bahelper.common.download;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.common.download.db.DownloadHelper;
import com.lorrevo.mobile.bahelper.datamodellib.personal.Version;
import com.lorrevo.mobile.bahelper.utils.AndroidUtils;
import com.lorrevo.mobile.bahelper.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Downloader {

    /**
     * Single shared object built by getInstance; inner tasks pass it to SmartDownloader and
     * installIfValid calls copyToInternal through it.
     */
    private static Downloader instance;

    private final String TAG = "Downloader";

    /**
     * Static so the static path helpers such as getApkFile can reach it; the constructor sets it
     * once from the first getInstance argument.
     */
    public static Context context = null;
    /**
     * Values stored in the filestate column. The constructor rewrites RUNNING, ERROR and IDLE rows
     * to 3, the value of STATE_WAITING, and restoreQueue requeues only IDLE, ERROR, RUNNING and
     * WAITING rows.
     */
    public final int STATE_IDLE = 0;
    public final int STATE_RUNNING = 1;
    public final int STATE_PAUSED = 2;
    public final int STATE_WAITING = 3;
    public final int STATE_STOPPED = 4;
    public final int STATE_ERROR = 5;
    public final int STATE_CANCELLED = 6;
    /**
     * 下载apk后缀
     */
    public static final String APK_EXTENSION = ".apk";
    /**
     * 临时文件后缀
     */
    public static final String TEMP_SUFFIX = "TEMP";
    /**
     * 并行数量
     */
    public int threadLimit = 0;
    /**
     * 是否停止下载
     */
    public volatile boolean stopped = false;
    /**
     * 下载线程池
     */
    private List<WorkThread> workThreads = null;
    /**
     * 待下载任务队列
     */
    private BlockingQueue<DownloadTask> taskQueue;
    /**
     * 被用户挂起的任务，恢复的时候不再放到下载队列中
     */
    private Hashtable<String, Object> suspendedPackages;
    /**
     * 下载目标路径
     */
    private String downloadDir;

    /**
     * All row reads and writes go through it, and the AndNotify variants also receive the
     * DownloadTaskInfo involved.
     */
    public DownloadHelper dbHelper;

    /**
     * Written as a side effect of isMobileNetwork: true when a default proxy is set and the active
     * network's extra info contains "wap".
     */
    public static boolean isWapProxy = false;

    /**
     * Created in the constructor, so handleMessage runs on the looper of the thread that first
     * calls getInstance; workers post to it instead of acting on their own threads.
     */
    public Handler handler = null;

    /**
     * Reused by showMobileDialog, so one builder backs every prompt.
     */
    private AlertDialog.Builder dialogBuilder = null;

    /**
     * Set to true when the user picks the continue button in showMobileDialog; once it is true the
     * prompt is not built again.
     */
    public boolean mobileAllowed = false;

    private Downloader(Context context) {
        super();
        // The queue is unbounded, so put in enqueueTask never waits for space; workers block in
        // take until a task or an empty stop task arrives.
        taskQueue = new LinkedBlockingQueue<DownloadTask>();
        // Only the keys matter and the value is a placeholder. A key makes the next worker that
        // takes that package's task end instead of running it.
        suspendedPackages = new Hashtable<String, Object>();
        handler = null;
        dialogBuilder = null;
        mobileAllowed = false;
        Downloader.context = context;
        this.dbHelper = DownloadHelper.getInstance(context);
        this.downloadDir = getDownloadDir(Downloader.context);
        // Default cap on worker threads; setThreadLimit changes it and enqueueTask compares it
        // with workThreads.size().
        this.threadLimit = 2;
        // A Vector because worker threads, the handler and callers all touch this list.
        this.workThreads = new Vector<WorkThread>();
        ContentValues cv = new ContentValues();
        // Rows left running, in error or idle are rewritten to 3 (STATE_WAITING), so no row claims
        // an active transfer when the object is created; restoreQueue or resumeAll can requeue
        // them later.
        cv.put("filestate", 3);
        this.dbHelper.update("downloading", cv,
                "filestate=" + STATE_RUNNING,
                null);
        this.dbHelper.update("downloading", cv,
                "filestate=" + STATE_ERROR,
                null);
        this.dbHelper.update("downloading", cv,
                "filestate=" + STATE_IDLE,
                null);
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // obj is set only for message 1; the other codes arrive through sendEmptyMessage,
                // so taskInfo is null for them.
                DownloadTaskInfo taskInfo = (DownloadTaskInfo) msg.obj;

                switch (msg.what) {
                    // Message 1 means a package's APK is on disk. Its length must equal
                    // fileTotalSize; otherwise the file and the downloaded row are removed and the
                    // download starts again. For example, a total of 5000 with a 3000-byte file
                    // triggers restartDownload.
                    case 1:
                        if (taskInfo != null) {
                            File apkFile = getApkFile(taskInfo.packageName);
                            if (apkFile.exists() && taskInfo.fileTotalSize != apkFile.length()) {
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                    dbHelper.deleteAndNotify(
                                            "downloaded",
                                            "file_package_name"
                                                    + "=\""
                                                    + taskInfo.packageName
                                                    + "\"", null, taskInfo);
                                    restartDownload(taskInfo);
                                }
                                return;
                            }

                            // When downloads land under the app's internal cache directory, the
                            // APK is first copied into the files directory and that copy is
                            // installed.
                            if (downloadDir.contains(Downloader.context.getCacheDir()
                                    .toString())) {
                                apkFile = copyToInternal(apkFile,
                                        taskInfo.packageName);
                                installApk(apkFile, Downloader.context);
                            } else {
                                installApk(apkFile, Downloader.context);
                            }
                            Log.d(TAG, "下载成功");
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    // Posted by each worker after every task and again when its loop ends.
                    case 4:
                        removeDeadThreads();
                        break;
                    case 5:
                        break;
                    // Rebuilds the queue from the downloading table.
                    case 6:
                        restoreQueue();
                        break;
                }
            }
        };
    }

    /**
     * Only the first call builds the instance; later calls ignore their context argument and
     * return the same object.
     */
    public static Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    public File copyToInternal(File apkFile, String packageName) {
        // copyToInternal writes through openFileOutput under the same name that getTempFile
        // builds, so tempFile points at the written copy. An existing copy is returned as it is,
        // without copying again; on any exception the result is null.
        File tempFile = getTempFile(packageName);
        if (!tempFile.exists()) {
            try {
                FileInputStream inStream = new FileInputStream(apkFile);
                FileOutputStream outStream = context.openFileOutput(packageName
                        + TEMP_SUFFIX + APK_EXTENSION, Context.MODE_PRIVATE);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, length);
                }
                outStream.flush();
                inStream.close();
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                tempFile = null;
            }
        }
        return tempFile;
    }

    /**
     * The context parameter is not read; the static context is passed to AndroidUtils.installApk
     * instead.
     */
    public void installApk(File apkFile, Context context) {
        AndroidUtils.installApk(Downloader.context, apkFile);
    }

    /**
     * 启动下载
     *
     * @param version
     *            版本信息对象
     */
    public void startVersionDownload(Version version) {
        try {
            // Targets this app's own package name with version code 1.
            AppDetails details = new AppDetails();
            details.setDownloadUrl(version.getApp_url());
            details.setPackageName(AndroidUtils.getAppPackageName(context));
            details.setVersionCode(1);
            details.setVersionName(version.getVersion());
            details.setTitle(AndroidUtils.getAppPackageName(context) + version.getVersion());
            // These two calls remove any downloaded and downloading rows for the package, plus its
            // APK and temp files, so startDownload then finds neither row and queues a fresh
            // download.
            markDownloaded(details);
            insertDownloading(details);
            startDownload(details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 重新开始下载
     *
     * @param taskInfo
     */
    private void restartDownload(DownloadTaskInfo taskInfo) {
        startDownload(new AppDetails(taskInfo));
    }

    /**
     * 开始下载任务
     *
     * @param details
     */
    public void startDownload(AppDetails details) {
        // An empty download directory posts message 3, which the handler ignores, and nothing is
        // queued.
        if(TextUtils.isEmpty(downloadDir)) {
            handler.sendEmptyMessage(3);
        }else {
            // queryDownloaded returns a cursor on the first row or null, so null means there is no
            // downloaded record.
            Cursor cur = queryDownloaded(details);
            if(cur == null) {
                Cursor updatingCur = queryDownloading(details);
                if(updatingCur != null) {
                    updatingCur.close();
                }
                // A task is queued only when no downloading row exists and addToDownloading
                // inserted one. An existing row means the package is already tracked, so a repeat
                // call queues nothing.
                if(updatingCur == null && addToDownloading(details)) {
                    DownloadTaskInfo taskInfo = new DownloadTaskInfo(details);
                    enqueueTask(taskInfo);
                }
            }else {
                File apkFile = getApkFile(details);
                if(apkFile != null && apkFile.exists()) {
                    // Both checks return true for any input, so an existing APK with a downloaded
                    // row goes straight to message 1, where the handler compares its size and then
                    // installs or restarts.
                    if(isCursorValid(cur,details) && checkFileState(details,cur)) {
                        DownloadTaskInfo taskInfo_ = DownloadTaskInfo.createDownloadTaskInfo(context,details.getPackageName(),
                                "downloaded");
                        taskInfo_.state = STATE_PAUSED;
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = taskInfo_;
                        handler.sendMessage(msg);
                    }else {
                        // Stale record: the downloaded row and files are cleared, then a row is
                        // inserted and the task queued again.
                        markDownloaded(details);
                        if(addToDownloading(details)) {
                            DownloadTaskInfo taskInfo = new DownloadTaskInfo(details);
                            enqueueTask(taskInfo);
                        }
                    }
                }else {
                    markDownloaded(details);
                    if(addToDownloading(details)) {
                        DownloadTaskInfo taskInfo = new DownloadTaskInfo(details);
                        enqueueTask(taskInfo);
                    }
                }
                // Closed on every path of this branch; in the other branch the cursor was null.
                cur.close();
            }
        }
    }

    /**
     * 判断应用是否正在下载
     * @param downloadUrl
     * @return
     */
    public boolean isDownloading(String downloadUrl){
        try{
            // Only the package name reaches the query, and it is always this app's, so downloadUrl
            // does not change the result.
            AppDetails details = new AppDetails();
            details.setDownloadUrl(downloadUrl);
            details.setPackageName(AndroidUtils.getAppPackageName(context));
            details.setVersionCode(1);
            details.setVersionName("1.0.0");
            Cursor cur = queryDownloading(details);
            if(cur == null){
                return false;
            }else {
                cur.close();
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 判断应用是否已下载
     * @param downloadUrl
     * @return
     */
    public boolean isDownloaded(String downloadUrl){
        try{
            // As in isDownloading, the lookup uses this app's package name only.
            AppDetails details = new AppDetails();
            details.setDownloadUrl(downloadUrl);
            details.setPackageName(AndroidUtils.getAppPackageName(context));
            details.setVersionCode(1);
            details.setVersionName("1.0.0");
            Cursor cur = queryDownloaded(details);
            if (cur != null) {
                cur.close();
            }
            return (cur != null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true for any input, as does checkFileState, so callers rely on the file existence
     * and size checks.
     */
    private boolean isCursorValid(Cursor cur, AppDetails details) {
        return true;
    }

    /**
     * 检查挂起的任务列表，看要不要删除
     *
     * @param packageName
     * @return
     */
    private boolean removeSuspended(String packageName) {
        // Returns true only when the package was suspended, and removes it so that the suspension
        // applies once. An empty key is treated as not found.
        boolean deleted = false;
        String key = "";
        Iterator<Map.Entry<String, Object>> iter = suspendedPackages.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            if (entry.getKey().equals(packageName)) {
                key = entry.getKey();
                break;
            }
        }
        if (!TextUtils.isEmpty(key)) {
            suspendedPackages.remove(key);
            deleted = true;
        }
        return deleted;
    }

    private boolean addToDownloading(AppDetails details) {
        // The version code is turned into text first. If any of the three values fails
        // Utils.allNotBlank, no row is written and the caller does not enqueue.
        if (!Utils.allNotBlank(new String[] { details.getDownloadUrl(),
                details.getVersionCode() + "", details.getPackageName() })) {
            return false;
        }
        final DownloadTaskInfo taskInfo = new DownloadTaskInfo(details);
        dbHelper.insertAndNotify("downloading",
                toContentValues(taskInfo), taskInfo);
        return true;
    }

    /**
     * Copies the byte counts from a downloading row (column 5 downloaded, column 4 total, the same
     * layout restoreQueue reads) and rewrites the row as STATE_IDLE, so a later task carries the
     * stored offset.
     */
    private DownloadTaskInfo createResumeInfo(AppDetails details, Cursor cursor) {
        DownloadTaskInfo taskInfo = new DownloadTaskInfo(details);
        taskInfo.fileDownLoadSize = cursor.getLong(5);
        taskInfo.fileTotalSize = cursor.getLong(4);
        taskInfo.state = STATE_IDLE;
        dbHelper.updateAndNotify("downloading",
                toContentValues(taskInfo),
                packageWhereClause(details), null, taskInfo);
        return taskInfo;
    }

    /**
     * 加入下载工作任务队列
     *
     * @param taskInfo
     */
    private void enqueueTask(DownloadTaskInfo taskInfo) {
        DownloadTask task = new DownloadTask(taskInfo);
        try {
            // Example with threadLimit 2 and no workers yet: the first two calls each start a
            // thread, and the third only adds to the queue for an existing worker to take.
            taskQueue.put(task);

            if (threadLimit > workThreads.size()) {
                WorkThread t = new WorkThread();
                workThreads.add(t);
                t.start();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Called after every enqueue, including those coming from restoreQueue and resumeAll.
        showMobileDialog();
    }


    private boolean checkFileState(AppDetails details, Cursor cur) {
        return true;
    }

    /**
     * The caller owns the returned cursor, already on its first row, and must close it; null means
     * no match or null details.
     */
    public Cursor queryDownloaded(AppDetails details) {
        Cursor cur = null;
        if (details != null) {
            cur = dbHelper.query(
                    "downloaded",
                    null,
                    packageWhereClause(details),
                    null, null);

            if (cur != null && !cur.moveToFirst()) {
                cur.close();
                cur = null;
            }
        }
        return cur;
    }

    //是否有下载任务(在下载任务列表中)
    public  boolean hasTasks() {
        // Counts rows in both tables. The result is true when either table has at least one row,
        // and false when both are empty or both queries returned null.
        final Cursor[] cursors = new Cursor[] {
                dbHelper
                        .query("downloading", null,
                                null, null, "_id desc"),
                dbHelper.query("downloaded", null,
                        null, null, "_id desc") };
        int downloadingCount = 0;
        int downloadedCount = 0;


        if (cursors[0] != null) {
            downloadingCount = cursors[0].getCount();
            cursors[0].close();
        }
        if (cursors[1] != null) {
            downloadedCount = cursors[1].getCount();
            cursors[1].close();
        }
        return cursors[0]!= null || cursors[1] != null ?
                (downloadingCount == 0 && downloadedCount == 0 ? false : true) : false;
    }

    /**
     * 删除已下载记录及其安装文件
     *
     * @param details
     */
    boolean markDownloaded(final AppDetails details) {
        // Deletes the package's downloaded row. deleteFiles runs in finally, so the APK and the
        // temp copy are removed even when the delete throws, and false is returned in that case.
        try {
            final DownloadTaskInfo taskInfo = new DownloadTaskInfo(details);
            dbHelper.deleteAndNotify("downloaded",
                    packageWhereClause(details), null, taskInfo);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            deleteFiles(details.getPackageName());
        }
    }

    /**
     * 删除下载文件
     *
     * @param packageName
     */
    void deleteFiles(final String packageName) {
        // The APK lives in the download directory and the temp copy in the files directory; each
        // is deleted only if it is present.
        File apkFile = getApkFile(packageName);
        File tempFile = getTempFile(packageName);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    private String packageWhereClause(AppDetails details) {
        // Builds the SQL condition that matches a package's row, with the name placed inside
        // double quotes.
        return "file_package_name" + " = \""
                + details.getPackageName() + "\"";
    }

    /**
     * Same contract as queryDownloaded, on the downloading table.
     */
    Cursor queryDownloading(AppDetails details) {
        Cursor cur = null;
        if (details != null) {
            cur = dbHelper.query("downloading",
                    null, packageWhereClause(details), null, null);

            if (cur != null && !cur.moveToFirst()) {
                cur.close();
                cur = null;
            }
        }
        return cur;
    }

    /**
     * 删除下载中记录及其文件
     *
     * @param details
     */
    boolean insertDownloading(final AppDetails details) {
        // Deletes the package's downloading row rather than inserting one, then removes its files
        // in finally; it returns false only when the delete throws.
        try {
            final DownloadTaskInfo taskInfo = new DownloadTaskInfo(details);
            dbHelper.deleteAndNotify("downloading",
                    packageWhereClause(details), null, taskInfo);

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            deleteFiles(details.getPackageName());
        }
    }

    public boolean showMobileDialog() {
        // Cases 0 and 2 through 5 lead to the prompt, and only while mobileAllowed is false. Stop
        // pauses every task; continue requeues the waiting rows, rebuilds the queue and prevents
        // further prompts.
        int networkType = -22222;
        switch (networkType) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                if (!mobileAllowed) {
                    if (dialogBuilder == null) {
                        dialogBuilder = new AlertDialog.Builder(context);
                    }
                    dialogBuilder.setTitle("网络提示")
                            .setMessage("检测到您目前用移动网络，是否暂停下载？")
                            .setPositiveButton("停止",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            pauseAll();
                                        }
                                    })
                            .setNegativeButton("继续",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            resumeAll();
                                            restoreQueue();
                                            mobileAllowed = true;
                                        }

                                    }).create().show();
                }

                break;
        }
        return true;
    }

    public void resumeAll() {
        Cursor cursor = dbHelper.query(
                "downloading", null,
                "filestate=" + STATE_WAITING, null, null);
        try {
            // The package name in column 8 of each STATE_WAITING row is requeued through
            // startTask. An exception ends the loop silently, and the cursor is closed in finally.
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(8);
                startTask(packageName, STATE_IDLE);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
    }

    /**
     * 启动下载
     *
     * @param packageName
     * @param state
     */
    private void startTask(String packageName, int state) {
        // The state argument is not read: the task is rebuilt from its downloading row and always
        // queued as STATE_IDLE.
        DownloadTaskInfo taskInfo = DownloadTaskInfo.createDownloadTaskInfo(
                context, packageName, "downloading");
        taskInfo.state = STATE_IDLE;
        enqueueTask(taskInfo);
    }

    public void pauseAll() {
        Cursor cursor = dbHelper.query(
                "downloading", null, null,
                null, null);
        // Asks every worker to pause each package listed in the downloading table; only a worker
        // whose current task has that package acts on it.
        while (cursor.moveToNext()) {
            String packageName = cursor.getString(8);
            pauseTask(packageName);
        }
        cursor.close();
    }

    public void pauseTask(String packageName) {
        // Workers that are not running that package ignore the call.
        for (int i = 0; i < workThreads.size(); i++) {
            WorkThread thread = workThreads.get(i);
            thread.pauseCurrent(packageName);
        }
    }

    public void suspendTask(String packageName) {
        // Marks the package so that a worker taking its queued task ends without running it, and
        // records the row as STATE_WAITING when the row exists.
        Object o = new Object();
        suspendedPackages.put(packageName, o);
        DownloadTaskInfo taskInfo = DownloadTaskInfo.createDownloadTaskInfo(
                context, packageName, "downloading");
        if (taskInfo != null) {
            taskInfo.state = STATE_WAITING;
            dbHelper.updateAndNotify("downloading",
                    toContentValues(taskInfo),
                    "file_package_name" + " = \""
                            + packageName + "\"", null, taskInfo);
        }
    }

    public void resumeTask(AppDetails details) {
        Cursor cursor = dbHelper.query(
                "downloading", null,
                "file_package_name" + "=\""
                        + details.getPackageName() + "\"", null,
                null);
        try {
            // The row's state picks the action: running or error pause the current transfer,
            // waiting requeues it, and idle suspends it. An empty result makes the reads throw,
            // and that exception is swallowed.
            cursor.moveToFirst();
            int state = cursor.getInt(3);
            AppDetails details2 = new AppDetails(cursor, true);
            String packageName = cursor.getString(8);
            if (state == STATE_RUNNING) {
                pauseTask(packageName);
            } else if (state == STATE_WAITING) {
                startTask(packageName, STATE_IDLE);
            } else if (state == STATE_ERROR) {
                pauseTask(packageName);
            } else if (state == STATE_IDLE) {
                suspendTask(details.getPackageName());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 安装已下载且安装包有效的文件
     *
     * @param details
     * @param context
     */
    public void installIfValid(AppDetails details, Context context) {
        // Looks up the downloaded row, whose column 5 holds the downloaded byte count; that count
        // must equal the APK length before the APK is installed. A missing row makes getLong
        // throw, which is logged, and nothing is installed.
        Cursor cursor = dbHelper.query(
                "downloaded", null,
                "file_package_name" + "=\""
                        + details.getPackageName() + "\"", null,
                null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        try {
            final String downloadDir = this.downloadDir;
            final long pixels = cursor
                    .getLong(5);
            boolean installAble = isCursorValid(cursor, details)
                    && checkFileState(details, cursor);
            File installApkFile = getApkFile(details.getPackageName());
            // Same internal-cache rule as in the handler: the files-directory copy is installed,
            // and it is null if copying failed.
            if (downloadDir.contains(Downloader.context.getCacheDir().toString())) {
                installApkFile = instance.copyToInternal(installApkFile,
                        details.getPackageName());
            }

            if (installApkFile != null && installApkFile.exists()) {
                if (pixels == installApkFile.length() && installAble) {
                    installApk(installApkFile, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteTask(String packageName){
        File file = getApkFile(packageName);
        if(file != null && file.exists()){
            // Acts only when the stored APK's version code equals the installed app's; a result of
            // -1 or any other version leaves everything in place.
            int versionCode = AndroidUtils.getApkVersionCode(WSApplication.getInstance(),file.getPath());
            if(versionCode != -1){
                int currentVersionCode = AndroidUtils.getVersionCode(WSApplication.getInstance());
                if(versionCode == currentVersionCode){
                    Cursor cursor;
                    String downloading = "downloading";
                    cursor = dbHelper.query(
                            downloading, null,
                            "file_package_name" + " = \""
                                    + packageName + "\"", null,
                            null);
                    // Checks the downloading table first and falls back to downloaded; with no row
                    // in either table, nothing is deleted.
                    if(!cursor.moveToFirst()){
                        cursor.close();
                        downloading = "downloaded";
                        cursor = dbHelper.query(
                                downloading, null,
                                "file_package_name" + " = \""
                                        + packageName + "\"", null,
                                null);
                        if(!cursor.moveToFirst()){
                            cursor.close();
                            return;
                        }
                    }
                    dbHelper.deleteAndNotify(downloading,"file_package_name" + " = \""
                            + packageName + "\"",null,null);
                    if(file.exists()){
                        file.delete();
                    }
                    // Then clears the whole download directory, which removes other packages'
                    // files too; getDownloadDir creates the directory just before it is deleted.
                    deleteRecursive(new File(
                            getDownloadDir(WSApplication.getInstance())));
                    cursor.close();
                }

            }
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory; a missing path is neither a file nor a directory and is left alone.
     */
    public void deleteRecursive(File fileOrDirectory){
        if(fileOrDirectory.isFile()){
            fileOrDirectory.delete();
        }else if(fileOrDirectory.isDirectory()){
            File[] list = fileOrDirectory.listFiles();
            if((list!=null&&list.length==0)||list == null){
                fileOrDirectory.delete();
            }else{
                for (File child : list){
                    deleteRecursive(child);
                }
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * 停止所有下载任务
     */
    public void stopAll() {
        // Every worker loop checks stopped, and it is not cleared here, so threads started while
        // it stays true end before taking a task.
        stopped = true;
        taskQueue.clear();
        // An empty task ends each waiting worker.
        for (int i = 0; i < workThreads.size(); i++) {
            taskQueue.offer(new DownloadTask(null));
        }
        // Clearing the list lets a later enqueueTask start new threads up to threadLimit.
        workThreads.clear();
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * 设置下载并发线程上限
     *
     * @param threadLimit
     *            1,2,3
     */
    public void setThreadLimit(int threadLimit) {
        // applyConcurrency reacts only to 1, 2 or 3; other values change just the cap used by
        // enqueueTask.
        this.threadLimit = threadLimit;
    }
    public static ContentValues toContentValues(final DownloadTaskInfo taskInfo) {
        // The column names match what restoreQueue reads back; the version code is stored in
        // fileid.
        final ContentValues cv = new ContentValues();
        cv.put("filename", taskInfo.fileName);
        cv.put("fileurl", taskInfo.fileUrl);
        cv.put("filestate", taskInfo.state);
        cv.put("filetotalsize",
                taskInfo.fileTotalSize);
        cv.put("filedownloadsize",
                taskInfo.fileDownLoadSize);
        cv.put("filetype", taskInfo.fileTyep);
        cv.put("fileid",
                taskInfo.versionCode);
        cv.put("file_package_name",
                taskInfo.packageName);
        return cv;
    }

    // 只检查列表中的第一个线程
    private void removeDeadThreads() {
        // Only the head is inspected, so a finished thread further down stays in the list, and
        // still counts against threadLimit, until the entries before it are removed.
        Iterator<WorkThread> iterator = workThreads.iterator();
        if (iterator.hasNext() && !iterator.next().isAlive()) {
            iterator.remove();
        }
    }

    /**
     * 任务执行线程
     *
     */
    private class WorkThread extends Thread {
        /**
         * Read at the top of each loop pass, so a paused thread finishes its current task before
         * ending.
         */
        public boolean paused;
        DownloadTask currentTask = null;

        @Override
        public void run() {
            // Each pass applies the concurrency limit, blocks on the queue, runs the task on this
            // thread, then posts message 4. A suspended package's task or an empty stop task ends
            // the thread, while an interrupt is logged and the loop continues.
            while (!paused && !isStopped()) {
                applyConcurrency();
                try {
                    currentTask = taskQueue.take();
                    if (currentTask.taskInfo != null) {
                        boolean flag = removeSuspended(currentTask.taskInfo.packageName);
                        if (!flag) {
                            currentTask.run();
                            handler.sendEmptyMessage(4);
                            continue;
                        }
                    }
                    // 被挂起的任务或空任务：线程结束
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            handler.sendEmptyMessage(4);
        }

        /**
         * Example with three workers: limit 1 pauses the second and third, limit 2 pauses only the
         * third, and limit 3 clears every flag. A pause takes effect at each worker's next loop
         * check.
         */
        void applyConcurrency() {
            switch (threadLimit) {
                case 1:
                    if (workThreads.size() > 1) {
                        int size = workThreads.size();
                        for (int i = 1; i < size; i++) {
                            ((WorkThread) workThreads.get(i)).paused = true;
                        }
                    }
                    break;
                case 2:
                    if (workThreads.size() == 3) {
                        ((WorkThread) workThreads.get(2)).paused = true;
                    }
                    break;
                case 3:
                    for (WorkThread t : workThreads) {
                        t.paused = false;
                    }
                    break;
            }

        }

        /**
         * currentTask keeps the last task taken, so the request goes to whatever this worker most
         * recently ran.
         */
        void pauseCurrent(String pkgname) {
            if (currentTask != null) {
                currentTask.pause(pkgname);
            }
        }

    }
    /**
     * Wraps one DownloadTaskInfo; a null info is the empty task that stopAll queues to end
     * workers.
     */
    private class DownloadTask implements Runnable {
        private DownloadTaskInfo taskInfo;
        SmartDownloader smartDownloader;

        public DownloadTask(DownloadTaskInfo value) {
            taskInfo = value;
        }

        /**
         * 取消下载任务
         *
         * @param packageName
         *            包名
         */
        public void pause(String packageName) {
            // Acts only for a matching package: it stops the running SmartDownloader if one exists
            // and records the row as STATE_WAITING, so that resumeAll can requeue it.
            if (packageName.equals(taskInfo.packageName)) {
                if (this.smartDownloader != null) {
                    this.smartDownloader.stop(packageName);
                }
                taskInfo.state = STATE_WAITING;
                dbHelper.updateAndNotify(
                        "downloading",
                        toContentValues(taskInfo),
                        "file_package_name" + " = \""
                                + taskInfo.packageName + "\"", null, taskInfo);
            }
        }

        /**
         * 开始下载
         */
        @Override
        public void run() {
            // Passes the stored byte count, but startDownload does not read the offset;
            // SmartDownloader receives the whole taskInfo instead.
            startDownload(taskInfo.fileDownLoadSize);
        }

        private void startDownload(long startOffset) {
            File dir = new File(downloadDir);
            // mkdir creates one level only; getDownloadDir already made the full path when the
            // directory was computed.
            if (!dir.exists()) {
                dir.mkdir();
            }
            try {
                // The row is marked STATE_ERROR before the transfer starts; a row still in that
                // state when a new Downloader is built is turned into waiting by the constructor.
                taskInfo.state = STATE_ERROR;
                dbHelper.updateAndNotify(
                        "downloading",
                        toContentValues(taskInfo),
                        "file_package_name" + " = \""
                                + taskInfo.packageName + "\"", null, taskInfo);
                smartDownloader = new SmartDownloader(instance, taskInfo,getApkFile(taskInfo.packageName), 2);
                // The listener ignores progress steps. download runs on the worker thread, and its
                // exceptions are only logged.
                smartDownloader.download(new SmartDownloadProgressListener() {
                    @Override
                    public void onProgress(int step) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Rebuilds taskQueue from the downloading table. It keeps rows in the idle, error, running or
     * waiting states and reads columns 1 to 8 into a fresh DownloadTaskInfo; exceptions are
     * swallowed.
     */
    public void restoreQueue() {
        try {
            taskQueue.clear();

            Cursor cursor = dbHelper.query(
                    "downloading", null,
                    null, null, null);

            List<DownloadTaskInfo> downloadingTasks = new ArrayList<DownloadTaskInfo>();
            while (cursor.moveToNext()) {
                DownloadTaskInfo info = new DownloadTaskInfo();
                int state = cursor.getInt(3);
                if (state != STATE_IDLE
                        && state != STATE_ERROR
                        && state != STATE_RUNNING
                        && state != STATE_WAITING) {
                    continue;
                }
                info.fileUrl = cursor
                        .getString(2);
                info.fileName = cursor
                        .getString(1);
                info.fileTyep = cursor
                        .getString(6);
                info.fileDownLoadSize = cursor
                        .getLong(5);
                info.fileTotalSize = cursor
                        .getLong(4);
                info.packageName = cursor
                        .getString(8);
                info.versionCode = cursor
                        .getString(7);

                // Running rows go to the front: rows A waiting, B running and C running give the
                // order C, B, A.
                if (state == STATE_RUNNING) {
                    downloadingTasks.add(0, info);
                } else {
                    downloadingTasks.add(info);
                }

            }
            cursor.close();
            for (int i = 0; i < downloadingTasks.size(); i++) {
                enqueueTask(downloadingTasks.get(i));
                // After each enqueue, a broadcast carries the package name so that receivers of
                // this action learn which package was requeued.
                Intent intent = new Intent("com.qcs.android.db.notification.update");
                intent.putExtra("packageName",
                        downloadingTasks.get(i).packageName);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {

        }
    }
    /**
     * 获取下载目标目录
     *
     * @return
     */
    public final static String getDownloadDir(Context context) {
        // Uses the external cache directory plus apk when storage is mounted and that directory is
        // available; otherwise it builds Android/data/<package>/cache/apk under external storage.
        // The directory is created if missing, and the result ends with a separator so callers can
        // append a file name directly.
        String dir = "";
        String sdcardPkgName = AndroidUtils.getAppPackageName(context);
        File dirFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            if (context.getExternalCacheDir() == null) {
                String sdcardPath = Environment.getExternalStorageDirectory()
                        + File.separator;
                sdcardPath += ("Android" + File.separator + "data"
                        + File.separator + sdcardPkgName + File.separator
                        + "cache" + File.separator + "apk");
                dir = sdcardPath;
            } else {
                dir = context.getExternalCacheDir().getAbsoluteFile()
                        + File.separator + "apk";
            }
        } else {
            String sdcardPath = Environment.getExternalStorageDirectory()
                    + File.separator;
            sdcardPath += ("Android" + File.separator + "data" + File.separator
                    + sdcardPkgName + File.separator + "cache" + File.separator + "apk");
            dir = sdcardPath;
        }
        dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dir + File.separator;
    }

    public static File getApkFile(String packageName){
        // An empty or null name gives null; otherwise com.a.b becomes <download dir>com.a.b.apk.
        // Each call recomputes the directory and may create it.
        return TextUtils.isEmpty(packageName)?null:new File(getDownloadDir(context) + packageName + ".apk");
    }
    public String getApkPath(String packageName) {
        return getDownloadDir(context) + packageName + ".apk";
    }

    public static boolean isMobileNetwork(Context context) {
        // Returns false when the active network is wifi, when any wifi network is connected, or
        // when the active network's extra info is cmnet or internet. Every other case counts as
        // mobile, including a null context or no active network.
        if (context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null) {
                    String typeName = info.getTypeName();
                    if (typeName.equalsIgnoreCase("wifi")) {
                        return false;
                    } else {
                        boolean isWifi = false;
                        NetworkInfo[] infos = connManager.getAllNetworkInfo();
                        if (info != null) {
                            for (int i = 0; i < infos.length; i++) {
                                if (infos[i].getTypeName().equalsIgnoreCase(
                                        "wifi")
                                        && infos[i].isConnected()) {
                                    isWifi = true;
                                }
                            }
                        }
                        if (isWifi) {
                            return false;
                        } else {
                            String extraInfo = info.getExtraInfo();
                            if (extraInfo != null) {
                                // Side effect: updates the static isWapProxy before the extra-info
                                // test.
                                isWapProxy = getProxyAddress().length() > 0
                                        && extraInfo.toLowerCase().contains(
                                        "wap");
                                if (extraInfo.equalsIgnoreCase("cmnet")
                                        || extraInfo
                                        .equalsIgnoreCase("internet")) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static String getUrlPath(String downurl) {
        int i = downurl.indexOf("://");
        String urlPath = downurl.substring((i == -1 ? "http://".length() : i + 3)
                + getHost(downurl).length());
        return urlPath;
    }

    public static String getHost(String downloadUrl) {
        int i = downloadUrl.indexOf("://");
        if (i != -1) {
            downloadUrl = downloadUrl.substring(i + 3);
        }
        i = downloadUrl.indexOf("/");
        if (i != -1) {
            String host = downloadUrl.substring(0, i);
            return host;
        }
        return downloadUrl;
    }

    public File getApkFile(AppDetails details) {
        if (details == null
                || TextUtils.isEmpty(details.getPackageName())) {
            return null;
        }
        return getApkFile(details.getPackageName());
    }

    public File getTempFile(String packageName) {
        // This is the same name that copyToInternal writes with openFileOutput; for example,
        // com.a.b becomes <files dir>/com.a.bTEMP.apk.
        return new File(
                context.getFilesDir() + File.separator + packageName +
                        TEMP_SUFFIX + APK_EXTENSION);
    }

    public File getTempFile(AppDetails details) {
        if (details == null
                || TextUtils.isEmpty(details.getPackageName())) {
            return null;
        }
        return getTempFile(details.getPackageName());
    }

    public static String getProxyAddress() {
        StringBuffer wap = new StringBuffer();
        // Appends :port only when the host is not the one listed and the port is neither 80 nor
        // -1. No default host gives an empty string, which makes isWapProxy false.
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if (host != null && host.length() > 0) {
            wap.append(host);
            if (!host.equals("10.0.0.172") && port != 80 && port != -1) {
                wap.append(":");
                wap.append(port);
            }
        }
        return wap.toString();
    }

    /**
     * Returns the live queue, so adding to or clearing it changes what workers take next.
     */
    public BlockingQueue<DownloadTask> getTaskQueue() {
        return taskQueue;
    }

}
