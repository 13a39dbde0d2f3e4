// Stand-in for the Alibaba OSS Android SDK (com.alibaba.sdk.android.oss): upload progress in bytes.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
