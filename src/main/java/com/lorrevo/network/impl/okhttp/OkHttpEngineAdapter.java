/*
 * Converts between the library's BaseRequest and BaseResponse and OkHttp's Request and Response.
 * createRequest copies the URL, tag and headers, then picks the method from httpMethodName.
 * Body-carrying methods get a body from createBody, gzipped when the request is cacheable.
 * parseResponse copies the status, headers and the whole body into memory and closes the OkHttp
 * body.
 */
package com.lorrevo.network.impl.okhttp;

import android.util.Log;

import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.NetRequestBody;
import com.lorrevo.network.internal.BaseResponse;
import com.lorrevo.network.internal.EngineAdapter;
import com.lorrevo.network.internal.GzipNetRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

/**
 * okhttp adapter implement
 */
public class OkHttpEngineAdapter extends EngineAdapter<Request, Response> {

    private static final String TAG = OkHttpEngineAdapter.class.getSimpleName();

    /**
     * getHeaders must not return null, because its entries are read directly.
     */
    public Request createRequest(BaseRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        builder.tag(request.getTag());

        Map<String, String> headers = request.getHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }

        // 0 = GET, 4 = HEAD
        if (request.getMethod() == 0) {
            builder.get();
        } else if (4 == request.getMethod()) {
            builder.head();
        } else {
            RequestBody body = null;
            // OkHttp requires a body for POST, PUT and PATCH; DELETE, OPTIONS and TRACE (codes 3,
            // 5 and 6) are sent with a null body.
            if (HttpMethod.requiresRequestBody(httpMethodName(request))) {
                // A cacheable request is sent gzipped, with a Content-Encoding header announcing
                // the compression.
                if (request.isCacheable()) {
                    builder.addHeader("Content-Encoding", "gzip");
                    body = createBody(new GzipNetRequestBody(request.getRequestBody()));
                } else {
                    body = createBody(request.getRequestBody());
                }
            }
            // An unknown method code throws IllegalAccessError from httpMethodName.
            builder.method(httpMethodName(request), body);
        }

        return builder.build();
    }

    private RequestBody createBody(NetRequestBody requestBody) throws IOException {
        // A missing body or missing bytes throw IOException, which execute turns into a posted
        // error.
        if (null == requestBody || requestBody.getBytes() == null){
            throw new IOException("body is null or body content is null");
        }
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // When the body gives no content type, it is sent as UTF-8 JSON.
        return RequestBody.create(requestBody.getContentType() != null ? MediaType.parse(requestBody.getContentType()) : JSON, requestBody.getBytes());
    }

    /**
     * Returns null only for a null response; any other response yields a BaseResponse whose body
     * is never null.
     */
    public BaseResponse parseResponse(Response response) {
        BaseResponse baseResponse = null;
        if (response != null) {
            baseResponse = new BaseResponse();
            baseResponse.setStatusCode(response.code());

            if (response.headers() != null) {
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    baseResponse.addHeader(headers.name(i), headers.value(i));
                }
            }

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    int length;
                    byte[] buffer = new byte[1024];
                    InputStream inputStream = responseBody.byteStream();
                    // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte
                    // body may arrive as reads of 1024, 1024 and 452 bytes.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    baseResponse.setBody(outputStream.toByteArray());
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    // A read failure leaves the body unset, and any bytes already read are
                    // discarded.
                    Log.e(TAG, e.toString());
                } finally {
                    // The OkHttp body is closed on every path, so callers need not close it.
                    responseBody.close();
                }
            }

            // No body, or a failed read, gives an empty array instead of null.
            if (baseResponse.getBody() == null) {
                baseResponse.setBody("".getBytes());
            }
        }

        return baseResponse;
    }

    @Override
    public Request buildRequest(BaseRequest request) throws IOException {
        return createRequest(request);
    }

    @Override
    public BaseResponse adaptResponse(Response response) {
        return parseResponse(response);
    }

    /**
     * Maps method codes 0 to 7 to GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE and PATCH; any
     * other code throws IllegalAccessError.
     */
    String httpMethodName(BaseRequest request) {
        String methodName;
        switch (request.getMethod()) {
            case 0:
                methodName = "GET";
                break;
            case 1:
                methodName = "POST";
                break;
            case 2:
                methodName = "PUT";
                break;
            case 3:
                methodName = "DELETE";
                break;
            case 4:
                methodName = "HEAD";
                break;
            case 5:
                methodName = "OPTIONS";
                break;
            case 6:
                methodName = "TRACE";
                break;
            case 7:
                methodName = "PATCH";
                break;
            default:
                throw new IllegalAccessError("unsupported request method!");
        }

        return methodName;
    }
}
