// Stand-in for the Alibaba OSS Android SDK (com.alibaba.sdk.android.oss): a request that failed on
// the client side (network or local file error).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
