/*
 * Base for requests that supply their own mock data: MockHttpEngine reads the stream returned by
 * generateRequestId instead of asking its adapter, then parses it like any other response. The
 * constructors only forward to BaseRequest. The engine closes the stream after reading it, and a
 * null stream ends in an error delivered for the request.
 */
package com.lorrevo.network.impl.mock;

import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.NetworkEngineBgListener;
import com.lorrevo.network.NetworkEngineCancelListener;
import com.lorrevo.network.NetworkEngineListener;

import java.io.InputStream;

public abstract class BaseMockRequest extends BaseRequest {
    public BaseMockRequest(String url, int method) {
        super(url, method);
    }

    public BaseMockRequest(String url, int method, final NetworkEngineListener networkEngineListener) {
        super(url, method, networkEngineListener);
    }

    public BaseMockRequest(String url, int method, final NetworkEngineListener networkEngineListener, final NetworkEngineCancelListener cancelListener) {
        super(url, method, networkEngineListener, cancelListener);
    }

    public BaseMockRequest(String url, int method, final NetworkEngineListener networkEngineListener, final NetworkEngineCancelListener cancelListener, final NetworkEngineBgListener bgListener) {
        super(url, method, networkEngineListener, cancelListener, bgListener);
    }

    /**
     * 返回相关的mock的inputstream
     * @return
     */
    public abstract InputStream generateRequestId();


}
