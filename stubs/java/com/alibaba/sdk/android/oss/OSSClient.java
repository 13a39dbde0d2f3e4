// Stand-in for the Alibaba OSS Android SDK (com.alibaba.sdk.android.oss): stores objects with an
// HTTP PUT to <endpoint>/<bucket>/<objectKey> (path style) on a background thread, signed with the
// STS credentials (x-oss-security-token, Authorization "OSS <accessKeyId>:<HMAC-SHA1 signature>").
// A 2xx answer is a success; another status becomes a ServiceException with the Code, Message,
// RequestId and HostId of the XML or JSON error body; an I/O error is retried up to
// ClientConfiguration's maxErrorRetry times, then becomes a ClientException.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSClient {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String endpoint;
    private final OSSStsTokenCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        String base = endpoint.trim();
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "http://" + base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        this.endpoint = base;
        this.credentialProvider = credentialProvider;
        this.conf = conf != null ? conf : new ClientConfiguration();
        int threads = Math.max(1, this.conf.maxConcurrentRequest);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "oss-upload");
                thread.setDaemon(true);
                return thread;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }

    public OSSAsyncTask asyncPutObject(final PutObjectRequest request,
                                       final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                putObject(request, callback);
            }
        });
        // The returned handle is not tied to the upload, unlike the SDK's OSSAsyncTask, whose
        // cancel, waitUntilFinished and getResult act on the running request; here the upload can
        // only be followed through the callbacks.
        return new OSSAsyncTask();
    }

    private void putObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        IOException lastError = null;
        for (int attempt = 0; attempt <= Math.max(0, conf.maxErrorRetry); attempt++) {
            try {
                ServiceException serviceException = send(request);
                if (serviceException == null) {
                    // The PutObjectResult passed here is empty, while the SDK's result carries the
                    // response's status code, request id and ETag, so callers of this stub cannot
                    // read them.
                    callback.onSuccess(request, new PutObjectResult());
                } else {
                    callback.onFailure(request, null, serviceException);
                }
                return;
            } catch (IOException e) {
                lastError = e;
            }
        }
        callback.onFailure(request, new ClientException(String.valueOf(lastError.getMessage()), lastError), null);
    }

    /** Returns null on success, or the server's error. */
    private ServiceException send(PutObjectRequest request) throws IOException {
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        // The bucket goes in the path, for example <endpoint>/bucket/a%20b.jpg for key "a b.jpg";
        // the SDK instead puts the bucket in the host name (bucket.host) for an ordinary endpoint.
        URL url = new URL(endpoint + "/" + encodePath(bucket) + "/" + encodePath(key));

        long length;
        InputStream body;
        String contentType;
        if (request.getUploadData() != null) {
            length = request.getUploadData().length;
            body = new ByteArrayInputStream(request.getUploadData());
            contentType = guessContentType(key);
        } else {
            File file = new File(request.getUploadFilePath());
            length = file.length();
            body = new FileInputStream(file);
            contentType = guessContentType(file.getName());
        }

        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String token = credentialProvider.getSecurityToken();
        String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n"
                + "x-oss-security-token:" + token + "\n/" + bucket + "/" + key;

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(conf.connectionTimeout);
            connection.setReadTimeout(conf.socketTimeout);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode((int) length);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("x-oss-security-token", token);
            connection.setRequestProperty("Authorization", "OSS " + credentialProvider.getAccessKeyId()
                    + ":" + sign(credentialProvider.getSecretKeyId(), stringToSign));

            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            OutputStream out = connection.getOutputStream();
            try {
                byte[] buffer = new byte[8 * 1024];
                long sent = 0;
                int n;
                while ((n = body.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(request, sent, length);
                    }
                }
            } finally {
                out.close();
                body.close();
            }

            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                readAll(connection.getInputStream());
                return null;
            }
            String raw = readAll(connection.getErrorStream());
            String code = field(raw, "Code");
            String requestId = field(raw, "RequestId");
            if (requestId == null) {
                requestId = connection.getHeaderField("x-oss-request-id");
            }
            String hostId = field(raw, "HostId");
            return new ServiceException(status, field(raw, "Message"), code != null ? code : "",
                    requestId != null ? requestId : "", hostId != null ? hostId : url.getHost(), raw);
        } finally {
            connection.disconnect();
        }
    }

    private static String sign(String secret, String stringToSign) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(secret).getBytes(UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("cannot sign the request", e);
        }
    }

    /** Encodes each segment of a path, keeping the slashes. */
    private static String encodePath(String path) throws IOException {
        StringBuilder encoded = new StringBuilder();
        String[] segments = path.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                encoded.append('/');
            }
            encoded.append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
        }
        return encoded.toString();
    }

    private static String guessContentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /** A field of an error body: a JSON object's member or an XML element's text. */
    private static String field(String raw, String name) {
        String trimmed = raw.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                return json.has(name) ? json.optString(name) : null;
            } catch (JSONException e) {
                return null;
            }
        }
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(raw);
        return matcher.find() ? matcher.group(1).trim() : null;
    }
}
