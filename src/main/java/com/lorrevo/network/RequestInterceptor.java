/*
 * Hook to inspect a request and replace a raw response.
 */
package com.lorrevo.network;

import com.lorrevo.network.internal.BaseResponse;

public interface RequestInterceptor {

    void interceptRequest(BaseRequest request);

    BaseResponse interceptResponse(BaseResponse response);

}
