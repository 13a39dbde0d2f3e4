/*
 * Splits one file into equal byte blocks, one per thread, after asking the server for the size and
 * whether it serves byte ranges. download runs on the caller's thread: it restores per-thread
 * progress, pre-sizes the file and starts the threads. It then polls every half second, saving
 * progress and updating the task row, until every block is done or a thread fails or stop is
 * called. Threads report back through updateThreadProgress, appendDownloadSize and pauseAll, and
 * these share the locked progress map and byte count with the polling loop.
 */
package com.lorrevo.mobile.bahelper.common.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one task's file with several {@link DownloadThread}s, one block each. Per-thread
 * progress is kept in the "downloadthreadstate" table so a stopped download resumes where it
 * was; the task row in "downloading" carries the total and downloaded sizes (each update is
 * broadcast as "com.qcs.android.db.notification.update" with the task as "downloadData"). When the
 * file is complete the task moves to "downloaded" and the Downloader is told to install it.
 */
public class SmartDownloader {

    private static final String TAG = "SmartDownloader";
    private static final String TABLE_DOWNLOADING = "downloading";
    private static final String TABLE_DOWNLOADED = "downloaded";
    private static final String TABLE_THREAD_STATE = "downloadthreadstate";
    /**
     * Polling period of the progress loop, in milliseconds.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Downloader downloader;
    private final DownloadTaskInfo taskInfo;
    private final File saveFile;
    /**
     * Not final: it drops to 1 when the size is unknown or the server does not answer byte ranges.
     */
    private int threadNum;

    /**
     * Thread id (1-based) to bytes done in that thread's block; written by the download threads,
     * saved under the same lock.
     */
    private final Map<Integer, Integer> threadProgress = new HashMap<Integer, Integer>();
    private DownloadThread[] threads;
    private int blockSize;
    private long downloadSize;
    /**
     * Volatile because stop and pauseAll run on other threads while download polls these flags.
     */
    private volatile boolean stopped;
    private volatile boolean failed;

    public SmartDownloader(Downloader downloader, DownloadTaskInfo taskInfo, File saveFile, int threadNum) {
        this.downloader = downloader;
        this.taskInfo = taskInfo;
        this.saveFile = saveFile;
        this.threadNum = Math.max(1, threadNum);
    }

    /**
     * Runs the download on the calling thread until it completes, fails or is stopped; the
     * listener gets the downloaded byte count as it grows.
     */
    public void download(SmartDownloadProgressListener listener) throws Exception {
        URL url = new URL(taskInfo.fileUrl);
        // probe may lower threadNum, so it must run before the state is loaded and the blocks are
        // sized.
        long totalSize = probe(url);
        // getContentLength gives -1 when the server sends no length; the file is then read as one
        // stream.
        if (totalSize <= 0) {
            threadNum = 1;
        }
        if (taskInfo.fileTotalSize != totalSize) {
            // A different size means a different file: start again from nothing.
            clearThreadState();
        }
        taskInfo.fileTotalSize = totalSize;
        // Drops the saved rows when their count no longer matches threadNum, so blocks from a run
        // with another split are never reused.
        loadThreadState();

        File parent = saveFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Pre-sizing lets each thread write at its own offset; with an unknown size the file grows
        // as it is written.
        RandomAccessFile raf = new RandomAccessFile(saveFile, "rwd");
        if (totalSize > 0) {
            raf.setLength(totalSize);
        }
        raf.close();

        // Ceiling division so the blocks cover every byte: 1000 bytes over 3 threads gives (1000 +
        // 2) / 3 = 334, so the blocks are 334, 334 and 332. With an unknown size the single block
        // has no end.
        blockSize = totalSize > 0 ? (int) ((totalSize + threadNum - 1) / threadNum) : Integer.MAX_VALUE;
        threads = new DownloadThread[threadNum];
        downloadSize = 0;
        for (int i = 0; i < threadNum; i++) {
            int threadId = i + 1;
            // Ids start at 1 to match the keys saved in the thread-state table.
            Integer done = threadProgress.get(threadId);
            int downloaded = done == null ? 0 : done;
            // Bytes done in earlier runs count at once, so the first report already shows the
            // resumed progress.
            downloadSize += downloaded;
            threads[i] = new DownloadThread(this, url, saveFile, blockSize, downloaded, threadId, threadNum);
            new Thread(threads[i], "SmartDownloadThread-" + threadId).start();
        }
        taskInfo.state = downloader.STATE_RUNNING;
        notifyProgress(listener);

        while (!stopped && !failed && !allFinished()) {
            Thread.sleep(PROGRESS_INTERVAL);
            saveThreadState();
            notifyProgress(listener);
        }
        // Waiting for the threads to exit lets the final save hold their last counts.
        waitForThreads();
        saveThreadState();

        // The thread-state rows are kept, so a stopped or failed download later resumes from them.
        if (failed || stopped) {
            taskInfo.state = failed ? downloader.STATE_ERROR : downloader.STATE_WAITING;
            notifyProgress(listener);
            return;
        }
        // With no length from the server, the written file's length becomes the total.
        if (totalSize <= 0) {
            taskInfo.fileTotalSize = saveFile.length();
        }
        // Done bytes are set to the total so the last report shows the whole file.
        taskInfo.fileDownLoadSize = taskInfo.fileTotalSize;
        taskInfo.state = downloader.STATE_PAUSED;
        if (listener != null) {
            listener.onProgress((int) taskInfo.fileDownLoadSize);
        }
        finish();
    }

    /** Stops the threads of this download when it is the given package's. */
    public void stop(String packageName) {
        // A null package name stops whichever download this is.
        if (packageName == null || packageName.equals(taskInfo.packageName)) {
            stopped = true;
            stopThreads();
        }
    }

    /** Called by a thread that failed: every thread stops and the download ends as an error. */
    public void pauseAll() {
        // Setting failed makes the polling loop end the task in the error state instead of the
        // waiting state.
        failed = true;
        stopThreads();
    }

    public synchronized void updateThreadProgress(int threadId, int downloaded) {
        threadProgress.put(threadId, downloaded);
    }

    public synchronized void appendDownloadSize(int size) {
        // Threads add each chunk they write; getDownloadSize reads the sum under the same lock.
        downloadSize += size;
    }

    private synchronized long getDownloadSize() {
        return downloadSize;
    }

    private void stopThreads() {
        if (threads != null) {
            for (DownloadThread thread : threads) {
                if (thread != null) {
                    thread.stop();
                }
            }
        }
    }

    /**
     * A block counts as done when its thread finished, or when the thread is not running and its
     * saved length already fills the block.
     */
    private boolean allFinished() {
        for (DownloadThread thread : threads) {
            // A block that was already complete when the download resumed never runs.
            boolean blockComplete = !thread.isRunning() && thread.getDownloadedLength() >= blockSize;
            if (!thread.isFinished() && !blockComplete) {
                return false;
            }
        }
        return true;
    }

    /**
     * Polls every 50 ms until no thread reports itself running.
     */
    private void waitForThreads() throws InterruptedException {
        boolean running = true;
        while (running) {
            running = false;
            for (DownloadThread thread : threads) {
                running |= thread.isRunning();
            }
            if (running) {
                Thread.sleep(50);
            }
        }
    }

    /**
     * Asks the server for the file size; keeps several threads only when it answers byte ranges.
     */
    private long probe(URL url) throws Exception {
        // Open-ended range request: a 206 answer means the server serves ranges; 200 means one
        // thread must read the whole file; 400 or more aborts the download.
        HttpURLConnection conn = threadsConnection(url);
        try {
            conn.setRequestProperty("Range", "bytes=0-");
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IllegalStateException("server response " + code);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                threadNum = 1;
            }
            return conn.getContentLength();
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection threadsConnection(URL url) throws Exception {
        // Builds an unstarted DownloadThread only to reuse its connection setup; a plain
        // connection is used when that gives null.
        HttpURLConnection conn = new DownloadThread(this, url, saveFile, 0, 0, 1, 1).openConnection2(url);
        if (conn == null) {
            conn = (HttpURLConnection) url.openConnection();
        }
        return conn;
    }

    /**
     * Copies the shared byte count into the task and rewrites its "downloading" row, matched by
     * package name.
     */
    private void notifyProgress(SmartDownloadProgressListener listener) {
        taskInfo.fileDownLoadSize = getDownloadSize();
        downloader.dbHelper.updateAndNotify(TABLE_DOWNLOADING, Downloader.toContentValues(taskInfo),
                "file_package_name = ?", new String[]{taskInfo.packageName}, taskInfo);
        if (listener != null) {
            listener.onProgress((int) taskInfo.fileDownLoadSize);
        }
    }

    /**
     * Order matters: the resume state and "downloading" row go first, and any older "downloaded"
     * row for the package is deleted before the insert, so one row remains per package; the
     * handler then gets message 1 with the task.
     */
    private void finish() {
        clearThreadState();
        downloader.dbHelper.deleteAndNotify(TABLE_DOWNLOADING, "file_package_name = ?",
                new String[]{taskInfo.packageName}, null);
        downloader.dbHelper.deleteAndNotify(TABLE_DOWNLOADED, "file_package_name = ?",
                new String[]{taskInfo.packageName}, null);
        downloader.dbHelper.insertAndNotify(TABLE_DOWNLOADED, Downloader.toContentValues(taskInfo), taskInfo);
        Log.i(TAG, taskInfo.packageName + " downloaded, " + taskInfo.fileTotalSize + " bytes");
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = taskInfo;
        downloader.handler.sendMessage(msg);
    }

    /**
     * Saved rows are keyed by download URL, so a new URL starts from nothing.
     */
    private void loadThreadState() {
        threadProgress.clear();
        Cursor cursor = downloader.dbHelper.query(TABLE_THREAD_STATE,
                new String[]{"app_thread_id", "app_thread_downlength"},
                "app_download_url = ?", new String[]{taskInfo.fileUrl}, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                threadProgress.put(cursor.getInt(0), cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
        // For example, rows saved by three threads are dropped when probe now allows only one.
        if (threadProgress.size() != threadNum) {
            clearThreadState();
            threadProgress.clear();
        }
    }

    /**
     * Updates the row for each thread and inserts it when no row matched; negative counts are
     * stored as 0.
     */
    private synchronized void saveThreadState() {
        for (Map.Entry<Integer, Integer> entry : threadProgress.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("app_download_url", taskInfo.fileUrl);
            values.put("app_thread_id", entry.getKey());
            values.put("app_thread_downlength", Math.max(0, entry.getValue()));
            int updated = downloader.dbHelper.update(TABLE_THREAD_STATE, values,
                    "app_download_url = ? AND app_thread_id = ?",
                    new String[]{taskInfo.fileUrl, String.valueOf(entry.getKey())});
            if (updated <= 0) {
                downloader.dbHelper.insertAndNotify(TABLE_THREAD_STATE, values, null);
            }
        }
    }

    /**
     * Removes every saved thread row for this task's URL.
     */
    private void clearThreadState() {
        downloader.dbHelper.deleteAndNotify(TABLE_THREAD_STATE, "app_download_url = ?",
                new String[]{taskInfo.fileUrl}, null);
    }
}
