/*
 * Request that returns the response body as text: parseResponse hands off to parseString, which
 * decodes the body bytes with the platform default charset.
 */
package com.lorrevo.network.impl;

import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.NetworkEngineBgListener;
import com.lorrevo.network.NetworkEngineCancelListener;
import com.lorrevo.network.NetworkEngineListener;
import com.lorrevo.network.internal.BaseResponse;

/**
 * 字符串请求对象
 */
public class StringRequest extends BaseRequest {

    /**
     * Each constructor forwards to the BaseRequest constructor with the same arguments and adds
     * nothing.
     */
    public StringRequest(String url, int method) {
        super(url, method);
    }
    public StringRequest(String url, int method, NetworkEngineListener network) {
        super(url, method, network);
    }

    public StringRequest(String url, int method, NetworkEngineListener network, NetworkEngineCancelListener cancelListener) {
        super(url, method, network, cancelListener);
    }

    public StringRequest(String url, int method, NetworkEngineListener network, NetworkEngineCancelListener cancelListener, NetworkEngineBgListener bgListener) {
        super(url, method, network, cancelListener, bgListener);
    }

    @Override
    public Object parseResponse(BaseResponse response) {
        // The raw BaseRequest type makes the declared result Object, though the value is always a
        // String.
        return parseString(response);
    }

    /**
     * 解析文本流
     * @param response
     * @return
     */
    public String parseString(BaseResponse response) {
        // Decodes the whole body at once; no charset from response headers is consulted.
        return new String(response.getBody());
    }

}
