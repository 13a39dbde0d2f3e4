/*
 * Holds a response that is independent of the HTTP library: the status code, a map of headers and
 * the full body bytes, filled in by an engine adapter.
 */
package com.lorrevo.network.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求响应体
 */
public class BaseResponse {

    private byte[] body;
    private int statusCode;
    /**
     * put replaces earlier values, so for a repeated header name, such as two Set-Cookie lines,
     * only the last value is kept.
     */
    private Map<String, String> headers = new HashMap<>();

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * True if the server returned a 304.
     */
    public final boolean isNotModified() {
        // Engines treat 304 as a success even though it falls outside 200 to 299.
        return statusCode == 304;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }
}
