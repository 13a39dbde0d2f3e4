/*
 * Runs work off the main thread on one shared cached thread pool and files each started task under
 * a string id so it can be cancelled later. runAsync wraps a Runnable in an AsyncTask, and that
 * task hands its result to the callback on the main thread. downloadFile starts a FileDownloader
 * instead. Both store a weak reference in asyncTasks and return its key, which cancelTask uses to
 * find and cancel the task while it is still reachable.
 */
package com.lorrevo.mobile.bahelper.biz;

import android.os.AsyncTask;

import com.lorrevo.mobile.bahelper.biz.FileDownloader.FileDownloadCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class BaseBusiness {

    /**
     * A cached pool adds a thread for each concurrent task, so tasks started here run in parallel
     * rather than one after another as on AsyncTask's default serial executor.
     */
    protected static final Executor executor = java.util.concurrent.Executors.newCachedThreadPool(java.util.concurrent.Executors
            .defaultThreadFactory());
    /**
     * With weak references, finished tasks can be garbage collected; after that, cancelTask finds
     * an empty reference and does nothing.
     */
    protected static final Map<String, WeakReference<AsyncTask>> asyncTasks = new HashMap<String, WeakReference<AsyncTask>>();

    public static interface Runnable<I, T> {

        T execute(I... parameters);

    }

    public static interface AsyncTaskCallBack<T> {

        void onResult(T result);

    }

    public static <I, T> String runAsync(final Runnable<I, T> runnable, final AsyncTaskCallBack<T> callback, I... parameters) {
        AsyncTask<I, Integer, T> task = new AsyncTask<I, Integer, T>() {

            @Override
            protected T doInBackground(I... parameters) {
                return runnable != null ? runnable.execute(parameters) : null;
            }

            @Override
            protected void onPostExecute(T result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onResult(result);
                }
            }

        };
        // The key is taken before the task starts; executeOnExecutor returns the same task object,
        // so the stored reference is the running task.
        String key = String.valueOf(task.hashCode());
        task = task.executeOnExecutor(executor, parameters);
        asyncTasks.put(key, new WeakReference<AsyncTask>(task));
        return key;
    }

    /**
     * 文件下载
     *
     * @param url      URL,文件下载链接
     * @param savePath 文件保存路径
     * @param callBack 下载回调
     * @return 该任务的id
     */
    public static String downloadFile(String url, String savePath, FileDownloadCallBack callBack) {
        return downloadFile(url, savePath, callBack, true);
    }

    /**
     * 文件下载
     *
     * @param url         URL,文件下载链接
     * @param savePath    文件保存路径
     * @param callBack    下载回调
     * @param overwrite 是否覆盖已经存在的文件
     * @return 该任务的id
     */
    public static String downloadFile(String url, String savePath, final FileDownloadCallBack callBack, boolean overwrite) {
        // Adding the current time in milliseconds keeps the ids apart when the same URL is
        // downloaded again later.
        String taskId = String.valueOf(url.hashCode()) + System.currentTimeMillis();
        FileDownloader downloader = new FileDownloader(taskId, url, savePath);
        downloader.setCallback(callBack);
        downloader.setOverwrite(overwrite);
        downloader.executeOnExecutor(executor);
        asyncTasks.put(taskId, new WeakReference<AsyncTask>(downloader));
        return taskId;
    }

    /**
     * 取消任务
     *
     * @param taskId 任务Id
     */
    public static void cancelTask(String taskId) {
        if (asyncTasks.get(taskId) != null && asyncTasks.get(taskId).get() != null) {
            asyncTasks.get(taskId).get().cancel(true);
        }
    }

}
