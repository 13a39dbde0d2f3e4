package com.lorrevo.network.internal;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求错误基类
 */
public class NetworkError extends Exception {
    /**
     * 携带的网络请求响应体
     */
    private BaseResponse mResponse;

    public NetworkError(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new NetworkError with the given message.
     */
    public NetworkError(String message) {
        super(message);
    }

    /**
     * Creates a new NetworkError with the given message and underlying cause.
     */
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new NetworkError with the given response.
     */
    public NetworkError(BaseResponse response) {
        // Sets no message and no cause, so getMessage relies on the response body.
        mResponse = response;
    }

    public BaseResponse getResponse() {
        return mResponse;
    }

    /**
     * -1 when there is no response, as for transport failures wrapped through the Throwable
     * constructor.
     */
    public int getResponseCode() {
        return mResponse != null ? mResponse.getStatusCode() : -1;
    }

    /**
     * Returns the response body decoded as UTF-8 when there is one. An empty body gives "", not
     * the superclass message.
     */
    @Override
    public String getMessage() {
        try {
            if (mResponse != null && mResponse.getBody() != null) {
                String errorContent = new String(mResponse.getBody(), "UTF-8");
                return errorContent;
            }
        } catch (UnsupportedEncodingException ignored) {
        }

        return super.getMessage();
    }
}
