/*
 * Uploads files or byte arrays to Alibaba Cloud OSS through one shared instance created by init.
 * upload attaches the callback, task id and directory key to a bean. If an OSSClient is cached it
 * sends the bean at once; otherwise it queues the bean and starts a single credential request. A
 * successful request builds the client and replays each queued bean through upload, while a final
 * failure reports each queued bean as failed. The queue and the uploading flag change under a lock
 * on instance, and OSS progress and result callbacks are posted to the main looper.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.utils.ApiUtils;
import com.lorrevo.mobile.bahelper.datamodellib.upload.bean.UploadAuthBean;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileUpload<T extends FileUploadBean> {

    /**
     * The single shared uploader. Its monitor also guards the queue and the uploading flag, so
     * init must have run before any upload or cancel. That includes calls made through
     * ImageUpload, whose base-class code locks this same object.
     */
    private static FileUpload instance;

    private static final String TAG = FileUpload.class.getSimpleName();
    /**
     * A cached pool reuses idle threads and creates new ones on demand, so executeTask jobs do not
     * wait for a free thread.
     */
    protected static final Executor executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    /**
     * Maps executeTask keys to their tasks through weak references, so an entry does not keep a
     * finished task reachable. cancelTask looks tasks up here.
     */
    protected static final Map<String, WeakReference<AsyncTask>> taskMap = new HashMap<>();

    static {
        // Runs once when the class is loaded, before init, so UploadUrl is registered with
        // NetworkHelper before fetchUploadAuth reads UploadUrl.stsPath.
        NetworkHelper.registerDomainClass(UploadUrl.class);
    }

    protected final Handler handler;

    protected Context context;
    private Queue<T> queue = new ArrayDeque<>();

    /**
     * Counts credential requests since the queue was last drained. startAuthRequest raises it, and
     * uploadPending or failPending resets it to 0.
     */
    private int retryCount;

    private OSSClient ossClient;
    private UploadAuthBean.StsInfo stsInfo;
    /**
     * True while a credential request is running or scheduled, so further beans are only queued
     * instead of starting another request.
     */
    private boolean uploading;


    protected FileUpload(Context context) {
        this.ossClient = null;
        this.stsInfo = null;
        this.uploading = false;
        this.retryCount = 0;
        // Keeps the application context, which lives as long as the process, so the long-lived
        // singleton does not hold on to a passed-in Activity.
        this.context = context.getApplicationContext();
        // A handler on the main looper, so delayed retries, credential request starts and OSS
        // callbacks all run on the main thread.
        this.handler = new FileUploadHandler(context.getMainLooper());
    }

    /**
     * Double-checked creation; later calls with another context keep the first instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (FileUpload.class) {
                if (instance == null) {
                    instance = new FileUpload(context);
                }
            }
        }
    }


    /**
     * Throws IllegalAccessError instead of returning null when init has not run.
     */
    public static FileUpload getInstance() {
        if (instance == null) {
            throw new IllegalAccessError("You should call init(Context) method first");
        }
        return instance;
    }

    /**
     * Requests temporary STS credentials with an empty parameter map, passing UploadAuthBean as
     * the reply type to callBack.
     */
    private static void fetchUploadAuth(HttpEngine.CallBack<UploadAuthBean> callBack) {

        Map requestMap = new HashMap<String, String>();
        HttpEngineWrap.getInstance().getWithDefaults(UploadUrl.stsPath, requestMap, UploadAuthBean.class, callBack);

    }

    /**
     * Builds an object name that keeps only the file's extension. The body is ApiUtils.saltedMd5
     * applied to a seed holding the current time and the seed builder's identity hash. For
     * "photo.jpg" the result is "Android", the digest, "." and "jpg". Null or empty names return
     * null.
     */
    public static String generateObjectName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }


        String[] split;
        String suffix = "";
        // Takes the text after the last dot, so "a.b.tar" gives "tar". A name without a dot leaves
        // the suffix empty, so the result ends in a bare dot. Because split drops trailing empty
        // strings, "file." gives "file".
        if (fileName.contains(".")) {
            split = fileName.split("\\.");
            suffix = split[split.length - 1];
        }


        StringBuilder v = new StringBuilder("Android")
                .append("-")
                .append(System.currentTimeMillis())
                .append("-")
                .append("")
                .append("-");

        // StringBuilder does not override hashCode, so this appends the builder's identity hash.
        v.append(v.hashCode());


        return new StringBuilder("Android")
                .append(ApiUtils.saltedMd5(v.toString()))
                .append(".")
                .append(suffix)
                .toString();
    }

    /**
     * Builds a client that signs requests with the STS key pair and token. It waits up to 15 s to
     * connect and 15 s on socket reads, runs at most 5 requests at once, and lets the SDK retry a
     * failed request up to 2 times.
     */
    private static OSSClient createOssClient(Context context, String endpoint, String accessKeyId, String accessKeySecret, String securityToken) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        return new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * Returns the bean's task id, or null with no side effects when isValid rejects the bean. When
     * a queued bean comes back through here, its id stays the same because obtainTaskId only fills
     * an empty id.
     */
    public String upload(String dirKey, T uploadBean, OnFileUploadCallback callback) {
        if (!isValid(uploadBean)) {
            return null;
        } else {
            uploadBean.setCallback(callback);
            uploadBean.obtainTaskId();
            uploadBean.setDirKey(dirKey);
        }

        // With a cached client, the bean gets the current client and credentials and is sent at
        // once. Otherwise it waits in the queue, and only the bean that finds uploading false
        // starts a credential request.
        synchronized (instance) {
            if (ossClient != null) {
                uploadBean.setOssClient(ossClient);
                uploadBean.setStsInfo(stsInfo);
                uploadToOss(uploadBean);
            } else {
                if (!uploading) {
                    queue.add(uploadBean);
                    startAuthRequest();
                    uploading = true;
                } else {
                    queue.add(uploadBean);
                }

            }
        }

        return uploadBean.getTaskId();
    }

    /**
     * Only removes a bean still waiting in the queue for credentials; an upload already handed to
     * OSS keeps running. When several queued beans share the id, only the first match is removed.
     */
    public void cancelUpload(String taskId) {
        synchronized (instance) {
            FileUploadBean[] uploadBeens = new FileUploadBean[queue.size()];
            queue.toArray(uploadBeens);
            FileUploadBean targetUploadBean = null;
            for (FileUploadBean uploadBean : uploadBeens) {
                if (uploadBean != null && TextUtils.equals(taskId, uploadBean.getTaskId())) {
                    targetUploadBean = uploadBean;
                    break;
                }
            }
            if (targetUploadBean != null) {
                queue.remove(targetUploadBean);
            }
        }
    }

    private void startAuthRequest() {
        // Each call is one attempt, raising retryCount to 1, 2, 3 and then 4. Failures retry only
        // while the count is at most 3, so the fourth failed attempt fails every queued bean,
        // allowing up to four requests per round.
        retryCount++;

        HttpEngine.CallBack<UploadAuthBean> callBack = new HttpEngine.CallBack<UploadAuthBean>() {
            @Override
            public void onSuccess(BaseBean bean, UploadAuthBean resultInfo) {
                // A null result counts as a final failure right away, with no retry.
                if (resultInfo != null) {
                    stsInfo = resultInfo.getStsInfo();
                    ossClient = createOssClient(context, stsInfo.getEndPoint(), stsInfo.getAccessKeyId(), stsInfo.getAccessKeySecret(), stsInfo.getSecurityToken());
                    // ossClient is already set above, so the replayed upload calls in
                    // uploadPending send each bean directly instead of queuing it again.
                    uploadPending();
                } else {
                    failPending();
                }
            }

            @Override
            public void onFailure(BaseBean bean) {
                if (retryCount <= 3) {
                    // Schedules message 1, which FileUploadHandler turns into another
                    // startAuthRequest after 500 ms.
                    handler.sendMessageDelayed(handler.obtainMessage(1), 500L);
                } else {
                    failPending();
                }
            }

            @Override
            public void onError(Exception e) {
                if (retryCount <= 3) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 500L);
                } else {
                    failPending();
                }
            }
        };

        // Written fully qualified because this class's nested Runnable interface shadows
        // java.lang.Runnable here. Posting makes the request start from the main thread.
        handler.post(new java.lang.Runnable() {
            @Override
            public void run() {
                fetchUploadAuth(callBack);
            }
        });

    }

    /**
     * Resets the state under the lock, then polls one bean at a time and releases the lock between
     * polls; upload takes the lock again for each bean it sends.
     */
    private void uploadPending() {
        synchronized (instance) {
            uploading = false;
            retryCount = 0;
        }
        T uploadBean;
        do {
            synchronized (instance) { uploadBean = queue.poll(); }
            if (uploadBean == null) {
                break;
            }
            // Passing the stored dir key and callback back in lets upload attach the cached client
            // and credentials to the bean.
            upload(uploadBean.getDirKey(), uploadBean, uploadBean.getCallback());
        } while (uploadBean != null);
    }

    /**
     * Drains the queue the same way as uploadPending, but reports each bean as failed with a fixed
     * message. It calls the callback directly on the current thread rather than through the
     * handler.
     */
    private void failPending() {
        synchronized (instance) {
            uploading = false;
            retryCount = 0;
        }


        T uploadBean;
        do {
            synchronized (instance) { uploadBean = queue.poll(); }
            if (uploadBean == null) {
                break;
            }

            if (uploadBean.getCallback() != null) {
                uploadBean.getCallback().onUploadFailure(uploadBean.getTaskId(), "鉴权失败");
            }
        } while (uploadBean != null);
    }

    /**
     * The object key is the directory that the STS file map gives for the bean's dirKey, then a
     * slash, then the file name. For example, an entry "avatar" -> "img/u" and the name "a.jpg"
     * give "img/u/a.jpg"; with no entry the key is just "a.jpg". The public URL is the
     * credential's image URL, "/" and that key, stored on the bean before sending.
     */
    private OSSAsyncTask uploadToOss(final T uploadBean) {

        StringBuilder objectName = new StringBuilder();
        if (uploadBean.getStsInfo().getFiles().get(uploadBean.getDirKey()) != null) {
            objectName.append(uploadBean.getStsInfo().getFiles().get(uploadBean.getDirKey())).append("/");
        }

        objectName.append(uploadBean.getFileName());

        PutObjectRequest put;
        // FILE sends from the path, which for a processed ImageUploadBean is the saved compressed
        // file; the other type sends the byte array.
        if (uploadBean.getUploadType() == FileUploadBean.UploadType.FILE) {
            put = new PutObjectRequest(uploadBean.getStsInfo().getBucket(), objectName.toString(), uploadBean.getFilePath());
        } else {
            put = new PutObjectRequest(uploadBean.getStsInfo().getBucket(), objectName.toString(), uploadBean.getData());
        }

        final String url_server = new StringBuilder(uploadBean.getStsInfo().getImgUrl()).append("/").append(objectName).toString();
        uploadBean.setUrl(url_server);

        // Each progress step is reposted to the main looper before the caller's callback sees it.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                final FileUploadBean bean = uploadBean;
                if (bean.getCallback() != null) {
                    handler.post(new java.lang.Runnable() {
                        @Override
                        public void run() {
                            bean.getCallback().onUploadProgress(bean.getTaskId(), currentSize, totalSize);
                        }
                    });
                }
            }
        });

        return uploadBean.getOssClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                final FileUploadBean bean = uploadBean;
                if (bean.getCallback() != null) {
                    handler.post(new java.lang.Runnable() {
                        @Override
                        public void run() {
                            bean.getCallback().onUploadSuccess(bean.getTaskId(), bean.getUrl());
                        }
                    });
                }
            }

            // A client-side error reports the network error text from resources; a service error
            // is handled separately below.
            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    final FileUploadBean bean = uploadBean;
                    if (bean.getCallback() != null) {
                        handler.post(new java.lang.Runnable() {
                            @Override
                            public void run() {
                                bean.getCallback().onUploadFailure(bean.getTaskId(), context.getString(R.string.network_error_tips));
                            }
                        });
                    }
                    // 本地异常如网络异常等
                    Log.d(TAG, clientException.toString());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());

                    // A bean's first credential error puts it back in the queue and starts at
                    // most one refresh. uploadPending then sends it again with the new client. A
                    // second one fails it like any other service error.
                    if (("InvalidAccessKeyId".equals(serviceException.getErrorCode()) || "AccessDenied".equals(serviceException.getErrorCode()))
                            && !uploadBean.authRetried) {
                        uploadBean.authRetried = true;
                        synchronized (instance) {
                            queue.add(uploadBean);
                            if (!uploading) {
                                startAuthRequest();
                                uploading = true;
                            }
                        }
                    } else {
                        final FileUploadBean bean = uploadBean;
                        // RequestTimeout is reported with a fixed timeout message; any other error
                        // code is passed on as the reason text.
                        final String reason = "RequestTimeout".equals(serviceException.getErrorCode())
                                ? "网络超时" : serviceException.getErrorCode();
                        if (bean.getCallback() != null) {
                            handler.post(new java.lang.Runnable() {
                                @Override
                                public void run() {
                                    bean.getCallback().onUploadFailure(bean.getTaskId(), reason);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * A bean needs a non-empty file name. DATA also needs at least one byte, and the other type
     * needs a non-empty path. Because the type and path come from the bean's own getters, an
     * ImageUploadBean whose compression saved a file is checked as FILE against that saved path.
     */
    protected boolean isValid(T bean) {
        if (bean == null
                || TextUtils.isEmpty(bean.getFileName())) {
            return false;
        }
        switch (bean.getUploadType()) {
            case DATA:
                if (bean.getData() == null || bean.getData().length <= 0) {
                    return false;
                }
                break;
            default:
                if (TextUtils.isEmpty(bean.getFilePath())) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Runs runnable.execute on the cached pool and hands the result to callBack on the main thread
     * through onPostExecute; a null runnable yields null. The returned key is the task's hash code
     * as text, which is the key cancelTask expects.
     */
    public static <I, T> String executeTask(Runnable<I, T> runnable, AsyncTaskCallBack<T> callBack, I... params) {
        AsyncTask<I, Integer, T> task = new AsyncTask<I, Integer, T>() {
            @Override
            protected T doInBackground(I... params) {
                return runnable == null ? null : runnable.execute(params);
            }

            @Override
            protected void onPostExecute(T result) {
                super.onPostExecute(result);
                if (callBack != null) {
                    callBack.onResult(result);
                }
            }
        };
        String taskKey = String.valueOf(task.hashCode());

        AsyncTask<I, Integer, T> executedTask = task.executeOnExecutor(executor, params);
        taskMap.put(taskKey, new WeakReference(executedTask));
        return taskKey;
    }

    /**
     * Does nothing for an unknown key or a task already collected. cancel(true) may interrupt the
     * running job, and AsyncTask then skips onPostExecute, so callBack is not called.
     */
    public static void cancelTask(String taskKey) {
        if (taskMap.get(taskKey) != null && taskMap.get(taskKey).get() != null) {
            taskMap.get(taskKey).get().cancel(true);
        }
    }

    public interface Runnable<I, T> {
        T execute(I... params);
    }

    public interface AsyncTaskCallBack<T> {
        void onResult(T result);
    }

    /**
     * Handles only message 1, which restarts the credential request after a failure delay.
     */
    private class FileUploadHandler extends Handler {

        public FileUploadHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startAuthRequest();
                    break;
            }
        }
    }
}
