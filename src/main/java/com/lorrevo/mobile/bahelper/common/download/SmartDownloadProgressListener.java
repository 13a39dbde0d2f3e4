/*
 * Callback that receives an int progress step during a download.
 */
package com.lorrevo.mobile.bahelper.common.download;

/*
 * 下载进度监听器
 */


public interface SmartDownloadProgressListener{
void onProgress(int step);
}
