// Stand-in for the Alibaba OSS Android SDK (com.alibaba.sdk.android.oss): handle of a request
// running on OSSClient's threads.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask {
}
