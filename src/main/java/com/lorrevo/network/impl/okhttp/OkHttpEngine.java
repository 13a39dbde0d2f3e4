/*
 * Sends BaseRequest objects through a shared OkHttpClient, either queued with results posted
 * through responseDelivery or blocking through performRequest. Both paths run every interceptor on
 * the request first, convert it with the adapter and convert the OkHttp Response back into a
 * BaseResponse. Queued calls are kept in callsByTag from enqueue until their callback finishes, so
 * cancel and cancelByTag can reach them. Any method that uses the client first calls
 * checkInitialized, so a null client fails early.
 */
package com.lorrevo.network.impl.okhttp;

import android.os.Looper;
import android.util.Log;

import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.IHttpEngine;
import com.lorrevo.network.RequestInterceptor;
import com.lorrevo.network.internal.BaseResponse;
import com.lorrevo.network.internal.EngineAdapter;
import com.lorrevo.network.internal.NetworkError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp Implements
 */
public class OkHttpEngine extends IHttpEngine {

    private static final String TAG = OkHttpEngine.class.getSimpleName();
    /**
     * Converts BaseRequest into an OkHttp Request and Response into BaseResponse; both execute and
     * performRequest depend on it.
     */
    private EngineAdapter<Request, Response> adapter;
    /**
     * Maps a request tag to its in-flight pairs of request and Call. Every read or change holds
     * the lock on this engine, because OkHttp callbacks remove entries from other threads. A
     * HashMap accepts a null tag, so untagged requests share one key.
     */
    private Map<Object, List<Map.Entry<BaseRequest, Call>>> callsByTag;
    /**
     * 公用对象
     */
    public OkHttpClient client;

    /**
     * 设置使用OkHttpClient
     */
    @SuppressWarnings("SameParameterValue")
    public OkHttpEngine(boolean isAsynchronous, OkHttpClient client) {
        super(isAsynchronous);
        adapter = new OkHttpEngineAdapter();
        callsByTag = new HashMap<>();
        this.client = client;
        // shutdown only runs checkInitialized, so constructing with a null client throws
        // IllegalStateException at once.
        shutdown();
    }

    @Override
    public void shutdown() {
        // Releases nothing; it only checks that a client is set.
        checkInitialized();
    }

    /**
     * Cancels every queued and running call on the client's dispatcher, which every call on this
     * client shares.
     */
    @Override
    public void cancelAll() {
        checkInitialized();
        client.dispatcher().cancelAll();
    }


    @Override
    public <T> void execute(final BaseRequest<T> request) {
        checkInitialized();
        // Checked before any interceptor runs, so a rejected request is never changed.
        if (request == null || !isValidRequest(request)) {
            throw new IllegalAccessError("request can not be null or current protocol is not support");
        }

        // Interceptors run in list order and may change the request before it is built.
        if (getInterceptors() != null && !getInterceptors().isEmpty()) {
            for (RequestInterceptor interceptor : getInterceptors()) {
                interceptor.interceptRequest(request);
            }
        }

        try {
            Request okHttpRequest = adapter.buildRequest(request);
            final Call call = client.newCall(okHttpRequest);
            // Registered before enqueue so that a quick callback's removeCall cannot run before
            // addCall and leave a stale entry.
            addCall(request, call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A call cancelled through cancel, cancelByTag or cancelAll usually fails with
                    // an IOException; checking isCanceled reports it as a cancel rather than an
                    // error.
                    if (!call.isCanceled()) {
                        responseDelivery.postError(request, new NetworkError(e));
                    } else {
                        responseDelivery.postCancel(request);
                    }
                    removeCall(request, call);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!call.isCanceled()) {
                        // Each interceptor receives the previous one's result, so the last one
                        // decides what is parsed.
                        BaseResponse baseResponse = adapter.adaptResponse(response);

                        if (getInterceptors() != null && !getInterceptors().isEmpty()) {
                            for (RequestInterceptor interceptor : getInterceptors()) {
                                baseResponse = interceptor.interceptResponse(baseResponse);
                            }
                        }

                        // Worked cases: 200 and 204 count as success, 304 also does, while 302,
                        // 404 and 500 are posted as errors.
                        boolean responseSuccess = (response != null) && (
                                (baseResponse.getStatusCode() >= HttpURLConnection.HTTP_OK
                                && baseResponse.getStatusCode() <= 299)
                                || HttpURLConnection.HTTP_NOT_MODIFIED == baseResponse.getStatusCode());

                        if (responseSuccess) {
                            // postProcess receives the parsed value, and its result is cast to T
                            // without a check.
                            T parse = request.parseResponse(baseResponse);
                            Object result = request.postProcess(parse);
                            responseDelivery.postResponse(request, (T) result);
                        } else {
                            // The error carries the adapted response, so NetworkError.getMessage
                            // returns the body decoded as UTF-8 and getResponseCode returns the
                            // status.
                            responseDelivery.postError(request, new NetworkError(baseResponse));
                        }
                    } else {
                        // adaptResponse is skipped on this path, so the body is closed here
                        // instead.
                        response.close();
                        responseDelivery.postCancel(request);
                    }
                    removeCall(request, call);
                }
            });
        } catch (IOException e) {
            // If building fails, for example because of a null body, the call is never registered
            // and an error is posted for this request.
            if (isAsyncEnabled()) {
                // Logged only when isAsyncEnabled returns true; the error is posted either way.
                Log.e(TAG, e.toString());
            }
            responseDelivery.postError(request, new NetworkError(e));
        }
    }

    /**
     * Removes every entry whose request equals this one, whatever Call it holds. Scanning from the
     * end keeps the remaining indexes valid after each removal, and an emptied tag list is dropped
     * so the map does not keep unused keys.
     */
    private void removeCall(BaseRequest request, Call call) {
        Object tag = request.getTag();
        synchronized (this) {
            List<Map.Entry<BaseRequest, Call>> entries = callsByTag.get(tag);
            if (entries != null) {
                int it = entries.size() - 1;
                while (it >= 0) {
                    Map.Entry<BaseRequest, Call> entry = entries.get(it);
                    if (request.equals(entry.getKey())) {
                        entries.remove(it);
                    }
                    it--;
                }
                if (entries.isEmpty()) {
                    callsByTag.remove(tag);
                }
            }
        }
    }

    /**
     * The first request with a given tag creates its list; an equal request added twice gets two
     * entries.
     */
    private void addCall(BaseRequest request, Call call) {
        Object tag = request.getTag();
        synchronized (this) {
            List<Map.Entry<BaseRequest, Call>> entries = callsByTag.get(tag);
            if (entries == null) {
                entries = new ArrayList<>();
                callsByTag.put(tag, entries);
            }
            entries.add(new AbstractMap.SimpleEntry<>(request, call));
        }
    }

    @Override
    public void cancel(BaseRequest request) {
        // A null request is ignored rather than rejected.
        if (request == null) {
            return;
        }
        // Only cancels; the entries stay until each call's callback runs removeCall.
        synchronized (this) {
            List<Map.Entry<BaseRequest, Call>> entries = callsByTag.get(request.getTag());
            if (entries != null && !entries.isEmpty()) {
                for (Map.Entry<BaseRequest, Call> entry : entries) {
                    if (request.equals(entry.getKey())) {
                        entry.getValue().cancel();
                    }
                }
            }
        }
    }

    @Override
    public void cancelByTag(Object tag) {
        // Cancels every queued call whose request tag equals this one; the tag may be null.
        synchronized (this) {
            List<Map.Entry<BaseRequest, Call>> entries = callsByTag.get(tag);
            if (entries != null && !entries.isEmpty()) {
                for (Map.Entry<BaseRequest, Call> entry : entries) {
                    entry.getValue().cancel();
                }
            }
        }
    }

    // 需要放在子线程
    @Override
    public <T> BaseResponse performRequest(BaseRequest<T> request) {
        checkInitialized();
        if (request == null || !isValidRequest(request)) {
            throw new IllegalAccessError("request can not be null or current protocol is not support");
        }

        if (getInterceptors() != null && !getInterceptors().isEmpty()) {
            for (RequestInterceptor interceptor : getInterceptors()) {
                interceptor.interceptRequest(request);
            }
        }

        // Stays null when building or executing throws IOException, so callers must handle a null
        // result.
        BaseResponse baseResponse = null;
        try {
            Request okHttpRequest = adapter.buildRequest(request);
            // This call is not added to callsByTag, so only cancelAll can stop it; adaptResponse
            // closes its body.
            Response response = client.newCall(okHttpRequest).execute();
            baseResponse = adapter.adaptResponse(response);
        } catch (IOException e) {
            if (isAsyncEnabled()) {
                Log.e(TAG, e.toString());
            }
        }

        return baseResponse;
    }

    /**
     * Throws IllegalStateException when no client is set.
     */
    private void checkInitialized() {
        if (null == client) {
            throw new IllegalStateException("Http Engine has not initial!");
        }
    }

    private void checkMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalAccessError("Current method can only be called in ui thread!");
        }
    }

}
