/*
 * HTTP engine that answers requests from local mock data on a background pool instead of the
 * network. execute runs the registered interceptors on the request, then queues a MockTask on the
 * shared executor. The task gets an input stream from the request itself or from the adapter,
 * reads it fully, wraps the bytes in a response through the adapter, parses and post-processes it,
 * and posts the result or an error through responseDelivery. cancelAll shuts the pool down for
 * good, and performRequest offers no synchronous path.
 */
package com.lorrevo.network.impl.mock;

import android.content.Context;
import android.os.AsyncTask;

import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.IHttpEngine;
import com.lorrevo.network.RequestInterceptor;
import com.lorrevo.network.internal.BaseResponse;
import com.lorrevo.network.internal.EngineAdapter;
import com.lorrevo.network.internal.NetworkError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于mock数据实现的引擎
 */
public class MockHttpEngine extends IHttpEngine {

    /**
     * Shared by all tasks; the pool keeps one core thread per available processor.
     */
    final ExecutorService executor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * Turns a request into a stream and raw bytes into a response; tasks use adaptResponse for
     * every request, but buildRequest only for requests that are not BaseMockRequest.
     */
    final EngineAdapter<InputStream, byte[]> adapter;

    public MockHttpEngine(Context context) {
        super(true);
        this.adapter = new MockHttpEngineAdapter(context);
        shutdown();
    }

    public MockHttpEngine(EngineAdapter<InputStream, byte[]> adapter) {
        super(true);
        this.adapter = adapter;
        shutdown();
    }

    @Override
    public void shutdown() {
    }

    /**
     * The executor is never recreated, so after this call any later execute is rejected by the
     * executor. Tasks already queued still run.
     */
    @Override
    public void cancelAll() {
        if (!executor.isShutdown() && !executor.isTerminated()) {
            executor.shutdown();
        }
    }

    @Override
    public <T> void execute(final BaseRequest<T> request) {

        // Interceptors run on the caller's thread, in iteration order, before the task is queued,
        // so they can still change the request.
        if (getInterceptors() != null && !getInterceptors().isEmpty()) {
            for (RequestInterceptor interceptor : getInterceptors()) {
                interceptor.interceptRequest(request);
            }
        }

        new MockTask<T>().executeOnExecutor(executor, request);
    }

    /**
     * cancel and cancelByTag do nothing; only cancelAll stops work.
     */
    @Override
    public void cancel(final BaseRequest request) {

    }

    @Override
    public void cancelByTag(Object tag) {


    }

    /**
     * Always returns null; mock requests are only served asynchronously through execute.
     */
    @Override
    public <T> BaseResponse performRequest(final BaseRequest<T> request) {
        return null;
    }


    protected class MockTask<T> extends AsyncTask<BaseRequest<T>, Object, T> {

        @Override
        protected T doInBackground(BaseRequest<T>... params) {
            BaseRequest<T> request = null;
            if (params != null && params.length > 0) {
                request = params[0];
            }
            // A missing request returns without delivering anything.
            if (request == null) return null;

            InputStream http = null;

            if (request instanceof BaseMockRequest) {
                BaseMockRequest baseRequest = (BaseMockRequest) request;
                http = baseRequest.generateRequestId();
            } else {
                try {
                    http = adapter.buildRequest(request);
                } catch (IOException e) {
                    // An adapter failure is delivered as an error and the task ends before any
                    // reading.
                    responseDelivery.postError(request, new NetworkError(e));
                    return null;
                }
            }

            ByteArrayOutputStream output = null;
            try {
                output = new ByteArrayOutputStream();

                //byte stream stuff
                byte[] read_buf = new byte[10 * 1024];
                int read_len = 0;
                // Reads until the stream reports its end; a null stream throws here and is
                // delivered as an error by the catch below.
                while ((read_len = http.read(read_buf)) > 0) {
                    output.write(read_buf, 0, read_len);
                }
                output.flush();
                byte[] data = output.toByteArray();
                BaseResponse response = adapter.adaptResponse(data);

                //parse response
                T t = request.parseResponse(response);

                // postProcess runs after parsing, and its return value replaces the parsed result
                // that is delivered and returned.
                t = request.postProcess(t);

                responseDelivery.postResponse(request, t);
                return t;
            } catch (Exception e) {
                responseDelivery.postError(request, new NetworkError(e));
            } finally {
                // Both streams are closed whatever the outcome, and close failures are ignored.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                    }
                }
                if (http != null) {
                    try {
                        http.close();
                    } catch (IOException e) {
                    }
                }
            }
            return null;
        }

    }
}
