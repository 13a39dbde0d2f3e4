// Stand-in for the Alibaba OSS Android SDK (com.alibaba.sdk.android.oss): an error answer of the
// OSS server, with the fields of its error body.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    /**
     * Unlike the SDK's ServiceException, this one has no getStatusCode, so the status shows only
     * in toString.
     */
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId,
                            String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String toString() {
        return "ServiceException [StatusCode]: " + statusCode + " [Code]: " + errorCode
                + " [Message]: " + getMessage() + " [RequestId]: " + requestId;
    }
}
