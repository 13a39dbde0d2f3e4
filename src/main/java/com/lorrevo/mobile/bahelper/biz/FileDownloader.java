/*
 * Downloads one URL to a file as an AsyncTask and reports start, progress, completion, error and
 * cancel events to a FileDownloadCallBack, keyed by task id. onPreExecute reports the start, then
 * builds the URL and the target file and creates any missing parent folders. doInBackground
 * streams the body to disk through the static downloadFile, whose progress hook feeds
 * publishProgress. The background step returns the caught exception or null, and onPostExecute
 * turns that into onError or onComplete.
 */
package com.lorrevo.mobile.bahelper.biz;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends AsyncTask<Void, Integer, Object> {


    private FileDownloadCallBack callback;
    private final String taskId;
    private final String url;

    private URL connectionUrl;
    private File targetFile;
    private final String savePath;

    /**
     * When false, an existing file at the target path counts as already downloaded and no request
     * is made.
     */
    private boolean overwrite = true;

    public FileDownloader(String taskId, String url, String savePath) {
        this.taskId = taskId;
        this.url = url;
        this.savePath = savePath;
    }


    public void setCallback(FileDownloadCallBack callback) {
        this.callback = callback;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (callback != null) {
                callback.onStart(taskId);
            }
            prepareTarget();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(taskId, e);
            }
        }
    }

    private void prepareTarget() throws Exception {
        connectionUrl = new URL(url);
        targetFile = new File(savePath);
        if (!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdirs()) {
            throw new RuntimeException("fail to create DIRs");
        }
    }

    /**
     * Synchronous and with no progress reports; any failure, including a reply other than 200,
     * comes back as false.
     */
    public static boolean tryDownloadFile(String urlString, File file, boolean overwrite) {
        try {
            return downloadFile(overwrite, urlString, file, null);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean downloadFile(boolean overwrite, String urlString, File file, DownloadProgressCallback progress) {
        if (!overwrite && file.exists()) {
            return true;
        }
        HttpURLConnection conn = null;
        int currentSize = 0;
        int length = 0;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                int contentLength = conn.getContentLength();
                int temp = 0;
                // Progress goes out about once per hundredth of the length. For 204800 bytes
                // maxSize is 2048, so with 1024-byte reads a notice is sent after the third read,
                // when temp reaches 3072. With an unknown length getContentLength gives -1,
                // maxSize is 0, and every read notifies.
                int maxSize = contentLength / 100;
                inputStream = conn.getInputStream();
                outputStream = new FileOutputStream(file);
                byte[] bs = new byte[1024];
                while ((length = inputStream.read(bs)) > 0) {
                    outputStream.write(bs, 0, length);
                    temp += length;
                    currentSize += length;
                    if (temp > maxSize) {
                        temp = 0;
                        notifyProgress(progress, contentLength, currentSize);
                    }
                }
                // A last notice with current equal to total marks the end, even when the final
                // bytes did not cross maxSize.
                notifyProgress(progress, contentLength, contentLength);
                outputStream.flush();
            } else {
                // Only 200 counts as success; any other status goes through the catch below and is
                // rethrown.
                throw new RuntimeException("No file to download. Server replied HTTP code: " + responseCode);
            }
        } catch (Exception e) {
            if (outputStream != null) {
                // A partly written file would pass as downloaded when overwrite is off.
                file.delete();
            }
            // Every failure leaves as a RuntimeException that wraps the cause, which runDownload
            // catches and hands back as its result.
            throw new RuntimeException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return true;
    }

    private static void notifyProgress(DownloadProgressCallback progress, int totalSize, int currentSize) {
        if (progress != null) {
            progress.onProgress(totalSize, currentSize);
        }
    }

    private interface DownloadProgressCallback {
        void onProgress(int total, int current);
    }

    @Override
    protected Object doInBackground(Void... params) {
        return runDownload(params);
    }

    /**
     * Returns null on success and the exception otherwise, so onPostExecute can tell the two apart
     * from a single result value.
     */
    protected Object runDownload(Void... params) {
        try {
            downloadFile(overwrite, url, targetFile, new DownloadProgressCallback() {
                @Override
                public void onProgress(int total, int current) {
                    // Called on the worker thread; publishProgress delivers the values to
                    // onProgressUpdate on the main thread in the order total, current.
                    publishProgress(total, current);
                }
            });
        } catch (Exception e) {
            return e;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (callback != null) {
            if (result == null) {
                callback.onComplete(taskId, url, savePath);
            } else {
                callback.onError(taskId, (Exception) result);
            }
        }
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        if (callback != null) {
            callback.onCancel(taskId);
        }
    }

    protected void reportProgress(Integer... values) {
        super.onProgressUpdate(values);
        if (callback != null) {
            // values arrive as total then current and are passed on swapped, to match the
            // callback's current, total order.
            callback.onProgress(taskId, values[1], values[0]);
        }
    }

    public static interface FileDownloadCallBack {

        void onStart(String taskId);

        void onProgress(String taskId, int current, int total);

        void onError(String taskId, Exception exception);

        void onComplete(String taskId, String url, String savePath);

        void onCancel(String taskId);
    }

    /**
     * Implements every callback method as empty, so a caller can override only the events it
     * needs.
     */
    public static class SimpleDownloadCallBack implements FileDownloadCallBack {

        @Override
        public void onStart(String taskId) {
        }

        @Override
        public void onProgress(String taskId, int current, int total) {
        }

        @Override
        public void onError(String taskId, Exception exception) {
        }

        @Override
        public void onComplete(String taskId, String url, String savePath) {
        }

        @Override
        public void onCancel(String taskId) {
        }
    }
}
