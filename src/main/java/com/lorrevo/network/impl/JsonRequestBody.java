/*
 * Request body holding JSON as a fixed byte array, always labelled as UTF-8 JSON.
 */
package com.lorrevo.network.impl;

import com.lorrevo.network.NetRequestBody;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class JsonRequestBody implements NetRequestBody {

    private byte[] content;

    public JsonRequestBody(JSONObject json) {
        // Encodes the JSON text with the platform default charset.
        content = json.toString().getBytes();
    }

    public JsonRequestBody(byte[] jsonStr) {
        // Keeps the caller's array itself; a null array is accepted here, but getContentLength and
        // toString then throw NullPointerException.
        content = jsonStr;
    }

    @Override
    public byte[] getBytes() throws IOException {
        return content;
    }

    @Override
    public String getContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public long getContentLength() throws IOException {
        return content.length;
    }

    @Override
    public String toString() {
        return String.format("BodyType: %s\nBody: %s", getContentType(),
                new String(content, Charset.defaultCharset()));
    }
}
