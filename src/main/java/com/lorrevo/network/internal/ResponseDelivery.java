package com.lorrevo.network.internal;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.lorrevo.network.BaseRequest;

import java.util.concurrent.Executor;

/**
 * 网络响应结果回调
 */
public class ResponseDelivery {
    /**
     * Used for posting responses, typically to the main thread.
     */
    private final Executor executor;

    /**
     * Creates a new response delivery interface.
     *
     * @param handler {@link Handler} to post responses on
     */
    public ResponseDelivery(final Handler handler) {
        // Make an Executor that just wraps the handler.
        executor = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * Each post hands one runnable to the handler, so callbacks run on the handler's thread in the
     * order they were posted.
     */
    public <T> void postResponse(BaseRequest<T> request, T response) {
        executor.execute(new ResponseDeliveryRunnable<>(request, response, null));
    }

    public <T> void postError(BaseRequest<T> request, NetworkError error) {
        executor.execute(new ResponseDeliveryRunnable<T>(request, null, error));
    }

    public <T> void postCancel(BaseRequest<T> request) {
        // The flag is set on the calling thread before posting, so run sees the request as
        // canceled.
        request.setCanceled(true);
        executor.execute(new ResponseDeliveryRunnable<T>(request, null, null));
    }

    /**
     * A Runnable used for delivering network responses to a listener on the
     * specified Handler thread.
     */
    private class ResponseDeliveryRunnable<T> implements Runnable {
        /**
         * The request to deliver a response for.
         */
        @SuppressWarnings("rawtypes")
        BaseRequest request;
        /**
         * The response to deliver.
         */
        T response;
        /**
         * The error to deliver.
         */
        NetworkError error;

        @SuppressWarnings("rawtypes")
        public ResponseDeliveryRunnable(BaseRequest request, T response, NetworkError error) {
            this.error = error;
            this.request = request;
            this.response = response;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // The flag is read when run executes, so a request canceled after its response or
            // error was posted still gets onCancel instead.
            if (request.isCanceled()) {
                request.onCancel();
            } else if (error != null) {
                request.deliverError(error);
            } else {
                request.deliverResponse(response);
            }
        }
    }
}
