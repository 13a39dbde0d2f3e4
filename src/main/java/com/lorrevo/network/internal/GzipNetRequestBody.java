/*
 * Wraps another NetRequestBody and gzips its bytes once in the constructor, keeping the result.
 * getBytes and getContentLength return the compressed data and its size, while the content type
 * comes from the wrapped body.
 */
package com.lorrevo.network.internal;

import android.util.Log;

import com.lorrevo.network.NetRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip support
 * <ul>
 * <li>automatic generate bytes and size</li>
 * <li>for performance, result will cache</li>
 * </ul>
 */
public class GzipNetRequestBody implements NetRequestBody {

    private static final String TAG = GzipNetRequestBody.class.getSimpleName();
    private byte[] compressed;
    private NetRequestBody source;

    public GzipNetRequestBody(NetRequestBody source) {
        this.source = source;
        // Compressing once here means repeated getBytes calls return the same array without new
        // work.
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOs = new GZIPOutputStream(outputStream);
            gzipOs.write(source.getBytes());
            gzipOs.close();
            compressed = outputStream.toByteArray();
        } catch (IOException e) {
            // On failure compressed stays null, so getBytes returns null and createBody in the
            // adapter throws IOException.
            Log.d(TAG, e.toString());
        }
    }


    @Override
    public byte[] getBytes() throws IOException {
        return compressed;
    }

    @Override
    public String getContentType() {
        return source.getContentType();
    }

    @Override
    public long getContentLength() throws IOException {
        // Gives the size after compression, not the size of the wrapped body.
        return compressed.length;
    }
}
