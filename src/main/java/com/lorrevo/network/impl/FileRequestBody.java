package com.lorrevo.network.impl;

import android.util.Log;

import com.lorrevo.network.NetRequestBody;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Request body backed by a file on disk. The bytes are not held in memory; every getBytes call
 * reads the file again.
 */
public class FileRequestBody implements NetRequestBody {
    private static final String logTag = FileRequestBody.class.getSimpleName();

    private final String contentType;
    private final File file;
    private final String filePath;


    /**
     * file must not be null, but contentType is stored as given, null included. The absolute path
     * is taken once here and only used by toString.
     */
    public FileRequestBody(String contentType, File file) {
        if (file == null) {
            throw new NullPointerException("content of FileRequestBody could not be null");
        }
        this.contentType = contentType;
        this.file = file;
        filePath = file.getAbsolutePath();
    }



    /**
     * Reads the whole file into memory in 8192-byte chunks. Returns null instead of throwing when
     * the file cannot be opened or read, so getBytes can return null.
     */
    public static byte[] readFileBytes(File file) {
        byte[] result = null;
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n = 0;
            byte[] buffer = new byte[8192];
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            result = out.toByteArray();
            out.close();
        } catch (IOException e) {
            Log.e(logTag, e.toString());
        }
        return result;
    }

    @Override
    public byte[] getBytes() throws IOException {
        return readFileBytes(file);
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() throws IOException {
        // File.length() returns 0 for a file that does not exist.
        return file.length();
    }

    @Override
    public String toString() {
        return String.format("BodyType: %s\nBody: %s", getContentType(),
                String.format("file path ----> %s", filePath));
    }
}
