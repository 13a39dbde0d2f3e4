// Stand-in for the Alibaba OSS Android SDK (com.alibaba.sdk.android.oss): the answer to a stored
// object (the callers only need the type).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
