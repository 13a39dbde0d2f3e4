/*
 * Receives the request when BaseRequest.onCancel runs.
 */
package com.lorrevo.network;

public interface NetworkEngineCancelListener<T> {

    void onCancel(BaseRequest<T> request);

}
