/*
 * Request body made from a string and a caller-given content type, converted to bytes on demand.
 */
package com.lorrevo.network.impl;

import com.lorrevo.network.NetRequestBody;

import java.io.IOException;

public class StringRequestBody implements NetRequestBody {

    private final String  contentType;
    private final String content;

    public StringRequestBody(String contentType, String content) {
        // Content is required, but contentType is not checked and may be null.
        if(content==null){
            throw new NullPointerException("StringRequestBody content should not be null!");
        }
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public byte[] getBytes() throws IOException {
        return content.getBytes();
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() throws IOException {
        // Encodes the string again on each call with the default charset, so the length is in
        // bytes and matches what getBytes returns.
        return content.getBytes().length;
    }

    @Override
    public String toString() {
        return String.format("BodyType: %s\nBody: %s", contentType,
                content);
    }
}
