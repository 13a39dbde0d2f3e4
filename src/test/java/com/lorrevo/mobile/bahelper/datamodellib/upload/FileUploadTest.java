package com.lorrevo.mobile.bahelper.datamodellib.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.lorrevo.mobile.bahelper.BackendTestCase;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The upload behind avatars and card covers (jobs 15 and 16): STS credentials from the server, the
 * object stored through the OSS stand-in, and the URL handed back serving the same bytes.
 */
public class FileUploadTest extends BackendTestCase {

    @Test
    public void uploadedBytesAreServedAtTheUrlTheCallbackGets() throws Exception {
        signInShop("13900000001");
        byte[] data = "a small portrait".getBytes(StandardCharsets.UTF_8);
        final String[] remote = new String[1], failure = new String[1];
        OnFileUploadCallback callback = new OnFileUploadCallback() {
            @Override
            public void onUploadSuccess(String localUrl, String remoteUrl) {
                remote[0] = remoteUrl;
            }

            @Override
            public void onUploadFailure(String localUrl, String msg) {
                failure[0] = msg;
            }
        };

        FileUpload.getInstance().upload("6",
                new FileUploadBean(data, FileUpload.generateObjectName("portrait.jpg")), callback);
        await(() -> remote[0] != null || failure[0] != null);

        assertNull(failure[0]);
        assertArrayEquals(data, read(remote[0]));
        callback.getClass(); // held weakly by the upload: keep it reachable until here
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
