/*
 * Downloads one slice of a file over HTTP and writes it into a shared local file at the slice's
 * offset, so several instances can fill one file in parallel. Each instance takes a 1-based
 * threadId and a fixed blockSize and requests that byte range; the last thread requests everything
 * to the end. Every chunk is reported to its SmartDownloader. Stopping is cooperative through a
 * volatile flag read in the copy loop, and any error calls pauseAll on the downloader.
 */
package com.lorrevo.mobile.bahelper.common.download;

import android.net.Proxy;
import android.util.Log;

import com.lorrevo.mobile.bahelper.WSApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class DownloadThread implements Runnable {

    private static final String TAG = "SmartDownloadThread";
    private File file;
    private URL url;
    private int blockSize;
    /**
     * Holds the bytes already written for this block. A nonzero value at construction resumes
     * partway through the block, and the value is set to -1 after a failure.
     */
    private int downloadedLength;
    /**
     * This is true only when the stream ended normally; a stop or an error leaves it false.
     */
    private volatile boolean finished = false;
    private SmartDownloader downloader;
    private int threadId = -1;
    private volatile boolean running;
    private volatile boolean stopped = false;
    private int threadCount;

    public DownloadThread(SmartDownloader downloader, URL url, File file, int blockSize,
                          int downloadedLength,
                          int threadId, int threadCount) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.downloader = downloader;
        this.threadId = threadId;
        this.downloadedLength = downloadedLength;
        this.threadCount = threadCount;
        stopped = false;
    }

    @Override
    public void run() {
        running = true;
        // A block that is already fully fetched is skipped with no connection made.
        if (downloadedLength < blockSize) {
            RandomAccessFile randOut = null;
            InputStream inStream = null;
            HttpURLConnection conn = null;
            try {
                conn = openConnection2(url);
                conn.setRequestProperty("Referer", url.toString());

                // Resume inside this thread's block; the last thread reads to the end of the file
                int startPos = blockSize * (threadId - 1) + downloadedLength;
                int endPos = blockSize * threadId - 1;

                // For example, blockSize 1000, threadId 2 and 300 bytes already held give startPos
                // 1300 and endPos 1999, so the header is bytes=1300-1999 unless thread 2 is the
                // last one.
                if (threadId == threadCount) {
                    conn.setRequestProperty("Range", "bytes=" + startPos + "-");
                } else {
                    conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                }
                // getInputStream throws for HTTP error statuses, so those reach the catch block
                // before the code check.
                inStream = conn.getInputStream();
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // Only a single thread may take the whole file, written again from the start.
                    if (threadCount != 1) {
                        throw new IOException("Range not supported, response " + code);
                    }
                    // A non-206 reply is taken as the whole file from byte 0, so bytes already
                    // counted for this thread are taken back from the total before rewriting from
                    // the start.
                    if (startPos != 0) {
                        downloader.appendDownloadSize(-downloadedLength);
                        downloadedLength = 0;
                        startPos = 0;
                    }
                }

                byte[] buffer = new byte[1024 * 50];
                logMessage("Thread " + this.threadId + " start download from position " + startPos);

                // Mode rwd writes each chunk's content to storage before write returns.
                randOut = new RandomAccessFile(this.file, "rwd");
                randOut.seek(startPos);
                int offset = 0;
                // The flag is checked before and after each blocking read, so a stop that arrives
                // during a read drops that chunk unwritten.
                while (!stopped && (offset = inStream.read(buffer)) != -1) {
                    if (stopped) {
                        break;
                    }

                    randOut.write(buffer, 0, offset);
                    downloadedLength += offset;
                    // Per-thread progress is stored as the running block total, while the
                    // downloader's overall size gets only the new chunk length.
                    downloader.updateThreadProgress(threadId, downloadedLength);

                    downloader.appendDownloadSize(offset);
                }

                logMessage("Thread " + this.threadId + " download finish");
                this.finished = offset == -1;
            } catch (Exception e) {
                // On any failure the length is marked -1 and pauseAll is called on the downloader.
                this.running = false;
                downloadedLength = -1;
                downloader.pauseAll();
                logMessage("Thread " + this.threadId + ":" + e);
            } finally {
                try {
                    if (randOut != null) {
                        randOut.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {

                }
            }
            this.running = false;
        }
    }

    private static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public boolean isFinished() {
        return finished;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * On a mobile network with a system default proxy host, the request goes through that proxy,
     * using port 80 when no port is set. With Downloader.isWapProxy, the URL is rewritten to the
     * proxy host and port plus the original path, and the real host is sent in X-Online-Host. Any
     * exception is swallowed and null is returned, which then fails in run and reaches pauseAll.
     */
    public HttpURLConnection openConnection2(URL url) {

        HttpURLConnection conn = null;
        try {
            String strDefaultHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            java.net.Proxy proxy = null;
            if (Downloader.isMobileNetwork(WSApplication.getInstance()) && strDefaultHost != null) {

                if (proxyPort <= 0) {
                    proxyPort = 80;
                }
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
                        strDefaultHost, proxyPort));
            }

            if (proxy == null) {
                conn = (HttpURLConnection) url.openConnection();
            } else if (Downloader.isWapProxy) {
                String strUrl = url.toString();
                strUrl = "http://" + strDefaultHost + ":" + proxyPort + Downloader.getUrlPath(strUrl);
                URL urlTemp = new URL(strUrl);

                conn = (HttpURLConnection) urlTemp.openConnection();
                conn.setRequestProperty("X-Online-Host", Downloader.getHost(url.toString()));
            } else {
                conn = (HttpURLConnection) url.openConnection(proxy);
            }
            conn.setRequestProperty("User-Agent", "J2ME/UCWEB7.4.0.57/139/999");
            conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            conn.setInstanceFollowRedirects(true);
            conn.setDoInput(true);

            conn.setRequestProperty("Connection", "Keep-Alive");

        } catch (Exception e) {
        }

        return conn;
    }

}
