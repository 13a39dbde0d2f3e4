package com.lorrevo.network.internal;

import com.lorrevo.network.BaseRequest;

import java.io.IOException;

/**
 * Request、Responses Adapter, adapt from {@link BaseRequest}、{@link BaseResponse} to third-party lib
 */
public abstract class EngineAdapter<I, T> {

    public abstract I buildRequest(BaseRequest request) throws IOException;

    public abstract BaseResponse adaptResponse(T response);
}
