package com.lorrevo.network;

import com.lorrevo.network.internal.NetworkError;

/**
 * Receives the parsed response or the error for a request.
 */
public interface NetworkEngineListener<T> {

    /**
     * Called when a response is received.
     */
    void onResponse(T response);

    /**
     * Callback method that an error has been occurred.
     */
    void onError(NetworkError error);
}
