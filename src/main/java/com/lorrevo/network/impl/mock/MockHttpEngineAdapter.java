/*
 * Adapter that serves mock responses from the app's assets: a request's URL path picks the asset
 * file, and the bytes read from it become a response with status 200.
 */
package com.lorrevo.network.impl.mock;

import android.content.Context;
import android.net.Uri;

import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.internal.BaseResponse;
import com.lorrevo.network.internal.EngineAdapter;

import java.io.IOException;
import java.io.InputStream;

/**
 * 基于assets目录下mock文件的adapter
 */
public class MockHttpEngineAdapter extends EngineAdapter<InputStream, byte[]> {

    private final Context appContext;

    public MockHttpEngineAdapter(Context context) {
        // Keeps the application context rather than the given one, so a passed activity is not
        // held for the adapter's lifetime.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public BaseResponse adaptResponse(byte[] bytes) {
        return buildResponse(bytes);
    }

    @Override
    public InputStream buildRequest(BaseRequest request) throws IOException {
        return openAsset(request);
    }

    public InputStream openAsset(BaseRequest request) throws IOException {
        InputStream is = null;
        try {
            // The asset name is "mock" followed by the URL path, so a URL whose path is /api/user
            // opens mock/api/user; any failure, including a missing asset, is rethrown as
            // IOException.
            Uri uri = Uri.parse(request.getUrl());
            //url path
            String fileName = "mock" + uri.getPath();
            is = appContext.getAssets().open(fileName);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return is;
    }

    public BaseResponse buildResponse(byte[] bytes) {
        BaseResponse response = new BaseResponse();
        response.setStatusCode(200);
        response.setBody(bytes);
        return response;
    }
}
