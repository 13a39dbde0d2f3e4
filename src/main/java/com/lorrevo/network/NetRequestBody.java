/*
 * Gives a request body's length, content type and raw bytes.
 */
package com.lorrevo.network;

import java.io.IOException;

public interface NetRequestBody {

    long getContentLength() throws IOException;

    String getContentType();

    byte[] getBytes() throws IOException;

}
