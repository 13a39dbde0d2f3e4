// Stand-in for the Alibaba OSS Android SDK (com.alibaba.sdk.android.oss): handle of a request
// running on OSSClient's threads.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

public class OSSAsyncTask {

    private final Future<?> future;

    public OSSAsyncTask(Future<?> future) {
        this.future = future;
    }
}
