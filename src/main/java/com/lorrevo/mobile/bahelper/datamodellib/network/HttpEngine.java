/*
 * Builds and registers two HTTP engines, one backed by OkHttp and one mock, and gives each the
 * same logging interceptor. It also turns server JSON replies into callback calls. Static helpers
 * build GET, form POST and text or JSON POST requests. executeRequest attaches a listener that
 * reads a BaseBean envelope, treats code "10000" as success and deserializes the "data" object
 * into the requested class before calling back. Engines are looked up by integer ids in
 * IHttpEngine's registry, so the constructor must register them before any execute call uses
 * getOkHttpEngine or getMockEngine.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.utils.ResponseCode;
import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.IHttpEngine;
import com.lorrevo.network.NetworkEngineListener;
import com.lorrevo.network.RequestInterceptor;
import com.lorrevo.network.impl.JsonRequestBody;
import com.lorrevo.network.impl.StringRequest;
import com.lorrevo.network.impl.StringRequestBody;
import com.lorrevo.network.impl.mock.MockHttpEngine;
import com.lorrevo.network.impl.okhttp.OkHttpEngine;
import com.lorrevo.network.internal.BaseResponse;
import com.lorrevo.network.internal.NetworkError;
import com.lorrevo.network.serialize.factory.SerializeToolFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class HttpEngine {
    private static final String TAG = HttpEngine.class.getSimpleName();
    /**
     * Application context taken in the constructor, so the string lookups in executeRequest do not
     * hold on to a shorter-lived context passed in.
     */
    protected final Context context;

    /**
     * Package-private, so instances come only from this package, such as HttpEngineWrap. Sets
     * 10-second read, write and connect timeouts, then registers both engines under OkHttp_Engine
     * and Mock_Engine and adds the interceptor to each.
     */
    HttpEngine(Context context, boolean ignoreSSLCertificate) {
        this.context = context.getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS);

        if (ignoreSSLCertificate) {
            try {
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                    public void checkClientTrusted(
                            java.security.cert.X509Certificate[] chain,
                            String authType) throws CertificateException {
                    }

                    public void checkServerTrusted(
                            java.security.cert.X509Certificate[] chain,
                            String authType) throws CertificateException {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[]{};
                    }
                }}, new SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory());
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            } catch (Exception e) {
                Log.e(HttpEngine.class.getSimpleName(), e.getMessage());
            }
        }

        // Logs each outgoing request's id, method name and URL, plus the body for POSTs that have
        // one. Logs each response's status code and body, then passes the response on unchanged.
        RequestInterceptor interceptor = new RequestInterceptor() {

            @Override
            public void interceptRequest(BaseRequest request) {
                StringBuilder b = new StringBuilder();
                b.append("start request:\n");
                b.append(" Tag").append(" -----> ").append(request.getRequestId());
                b.append("\nMethod").append(" -----> ").append(methodName(request.getMethod()));
                b.append("\nURL").append(" -----> ").append(request.getUrl());
                // 1 = post
                if (request.getMethod() == 1 && request.getRequestBody() != null) {
                    b.append("\n").append(request.getRequestBody().toString());
                }
                Log.d(TAG, b.toString());
            }

            @Override
            public BaseResponse interceptResponse(BaseResponse response) {
                StringBuilder b = new StringBuilder("receive response:");
                b.append("\nCode").append(" -----> ").append(response.getStatusCode());
                b.append("\nContent").append(" -----> ");
                // A missing body is logged as the text "null" instead of throwing.
                String content = (response.getBody() == null ? "null" : new String(response.getBody()));
                b.append(content);
                Log.d(TAG, b.toString());
                // Returning the same response object leaves the engine's result as it was; this
                // interceptor only observes.
                return response;
            }
        };

        // Registration must come before the two lookups below, which fetch the engines by these
        // same ids.
        IHttpEngine.registerEngine(OkHttp_Engine, new OkHttpEngine(true, builder.build()));
        IHttpEngine.registerEngine(Mock_Engine, new MockHttpEngine(this.context));
        getOkHttpEngine().addInterceptor(interceptor);
        getMockEngine().addInterceptor(interceptor);
    }


    /**
     * Maps the integer method codes used by requests to lowercase names for logging: 0 get, 1
     * post, 2 put, 3 delete, 4 head, 5 options, 6 trace, 7 patch, and any other value gives
     * "unknown". Code 1 matches the method passed by createPostRequest and createPostFormRequest,
     * and 0 matches createGetRequest.
     */
    public static String methodName(int method) {
        String methodName;
        switch (method) {
            case 0:
                methodName = "get";
                break;
            case 1:
                methodName = "post";
                break;
            case 2:
                methodName = "put";
                break;
            case 3:
                methodName = "delete";
                break;
            case 4:
                methodName = "head";
                break;
            case 5:
                methodName = "options";
                break;
            case 6:
                methodName = "trace";
                break;
            case 7:
                methodName = "patch";
                break;
            default:
                methodName = "unknown";
        }
        return methodName;
    }

    /**
     * Registry ids for the two engines; the getters below read them back with these same values.
     */
    private static final int OkHttp_Engine = 1;
    private static final int Mock_Engine = 2;

    /**
     * Priority levels passed to StringRequest.setPriority; HttpEngineWrap uses normal (1) for
     * requests made without an explicit priority.
     */
    public interface Priority {
        int low = 0;
        int normal = 1;
        int high = 2;
        int urgent = 3;
    }

    /**
     * Source-retained marker with no members, so the compiler drops it and it has no effect at run
     * time.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface PriorityDef {
    }

    public IHttpEngine getOkHttpEngine() {
        return IHttpEngine.getEngine(OkHttp_Engine);
    }

    public IHttpEngine getMockEngine() {
        return IHttpEngine.getEngine(Mock_Engine);
    }

    /**
     * Result channel for executeRequest. onSuccess fires when the reply's code is "10000".
     * onFailure fires for empty, unparseable or non-success replies. onError carries network
     * errors from the engine.
     */
    public interface CallBack<T> {
        void onSuccess(BaseBean baseBean, T result);

        void onFailure(BaseBean baseBean);

        void onError(Exception e);
    }

    /**
     * Fixes the result type to Object, for callers that take whatever the data section
     * deserializes to.
     */
    public interface CallBack1 extends CallBack<Object> {

    }

    /**
     * Always sends through the OkHttp engine, never the mock.
     */
    public <T> String execute(StringRequest request
            , final Class<? extends T> responseClz, CallBack<T> callBack) {
        return executeRequest(request, responseClz, callBack, false);
    }

    /**
     * Returns the request's id right after handing the request to the engine, and results arrive
     * later through callBack. With a null callBack no listener is set, so the request still runs
     * but nothing reports its outcome.
     */
    public <T> String executeRequest(StringRequest request
            , final Class<? extends T> responseClz, final CallBack<T> callBack, boolean mock) {
        if (callBack != null) {
            request.setListener(new NetworkEngineListener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty or null body gives a failure with fallbackErrorCode and the
                    // localized empty-result message.
                    if (TextUtils.isEmpty(response)) {
                        BaseBean baseBean = new BaseBean(ResponseCode.fallbackErrorCode, context.getString(R.string.network_result_empty_tips));
                        callBack.onFailure(baseBean);
                    } else {
                        BaseBean baseBean;
                        try {
                            // This first pass parses the whole reply into BaseBean only to read
                            // the envelope's code. Any exception here becomes a generalErrorCode
                            // failure and stops processing.
                            baseBean = SerializeToolFactory.getSerializeTool().deserialize(response.getBytes(), BaseBean.class);
                        } catch (Exception e) {
                            baseBean = new BaseBean(ResponseCode.generalErrorCode, context.getString(R.string.parse_data_error_tips));
                            callBack.onFailure(baseBean);
                            return;
                        }

                        // Only the exact code string "10000" counts as success. Any other code,
                        // including null, goes to onFailure with the server's own BaseBean.
                        boolean isSuccess = TextUtils.equals(baseBean.getCode(), "10000");
                        if (isSuccess) {
                            Object result = null;
                            // With a null responseClz, the success call carries a null result and
                            // only the envelope.
                            if (responseClz != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // If the reply has no "data" object, optJSONObject returns
                                    // null, the toString call below throws, and the catch reports
                                    // a parse failure. For example, {"code":"10000"} with a
                                    // responseClz given ends in onFailure with generalErrorCode.
                                    JSONObject jsonData = jsonObject.optJSONObject("data");
                                    result = SerializeToolFactory.getSerializeTool().deserialize(jsonData.toString().getBytes(), responseClz);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getLocalizedMessage());
                                    callBack.onFailure(new BaseBean(ResponseCode.generalErrorCode, context.getString(R.string.parse_data_error_tips)));
                                    return;
                                }
                            }
                            // Unchecked cast; the deserializer built an instance of responseClz,
                            // whose type extends T.
                            callBack.onSuccess(baseBean, (T) result);
                        } else {
                            callBack.onFailure(baseBean);
                        }
                    }
                }

                @Override
                public void onError(NetworkError error) {
                    callBack.onError(error);
                }
            });
        }
        // The mock flag picks which registered engine runs the request.
        IHttpEngine egg = mock ? getMockEngine() : getOkHttpEngine();
        egg.execute(request);
        return request.getRequestId();
    }

    /**
     * 创建Post请求
     *
     * @param url          请求路径
     * @param body         请求内容
     * @param cacheForever 缓存标志
     * @return 抽象的string请求
     */
    public static StringRequest createPostRequest(String url, Object body, boolean cacheForever) {
        // Method code 1 is post, as in methodName.
        StringRequest request = new StringRequest(url, 1);
        // String-like bodies are sent as plain text via toString, and any other non-null object is
        // serialized to JSON bytes. A null body leaves the request without one.
        if (body instanceof String || body instanceof StringBuilder || body instanceof StringBuffer) {
            StringRequestBody requestBody
                    = new StringRequestBody("application/text; charset=utf-8", body.toString());
            request.setRequestBody(requestBody);
        } else if (body != null) {
            String json = SerializeToolFactory.getSerializeTool().serialize(body);
            JsonRequestBody requestBody = new JsonRequestBody(json.getBytes());
            request.setRequestBody(requestBody);
        }
        // cacheForever only sets the request's cacheable flag.
        request.setCacheable(cacheForever);
        return request;
    }

    /**
     * Sends params as a URL-encoded form body: keys and values are encoded first, then joined as
     * key=value pairs with &. For example, {name=a b} becomes the body name=a+b.
     */
    public static StringRequest createPostFormRequest(String url, Map<String, String> params) {
        StringRequest request = new StringRequest(url, 1);
        StringRequestBody body = new StringRequestBody("application/x-www-form-urlencoded; charset=UTF-8"
                , buildQueryString(encodeParams(params)));
        request.setRequestBody(body);
        return request;
    }

    /**
     * Encodes params, appends them to url as a query string, then makes a method-0 (get) request.
     * params must be non-null, because encodeParams reads its key set directly.
     */
    public static StringRequest createGetRequest(String url, Map<String, String> params) {
        url = appendQuery(url, encodeParams(params));
        StringRequest request = new StringRequest(url, 0);
        return request;
    }

    /**
     * Returns a new map with each key and value passed through URLEncoder.encode, leaving the
     * input map untouched. The one-argument form uses the platform default charset, and a null map
     * or a null value throws.
     */
    public static Map<String, String> encodeParams(Map<String, String> params) {
        Set<String> keys = params.keySet();
        Map<String, String> encodeMap = new HashMap<>(params.size());
        for (String key : keys) {
            String encodeKey = URLEncoder.encode(key);
            String encodeValue = URLEncoder.encode(params.get(key));
            encodeMap.put(encodeKey, encodeValue);
        }
        return encodeMap;
    }

    /**
     * Joins entries as key=value with & between them, appending values as given with no encoding
     * here. Order follows the map's iteration, so for a HashMap it is not fixed. Null or empty
     * input gives the empty string.
     */
    public static String buildQueryString(Map<String, String> params) {
        String queryParams = "";
        if (params != null && params.size() != 0) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
            // Drops the trailing & left by the loop: {a=1, b=2} builds "a=1&b=2&" and ends as
            // "a=1&b=2".
            sb.deleteCharAt(sb.length() - 1);
            queryParams = sb.toString();
        }
        return queryParams;
    }

    /**
     * Adds the query with & when url already has a ? and with ? otherwise. For example,
     * "/list?page=1" plus {size=10} gives "/list?page=1&size=10", while "/list" gives
     * "/list?size=10". Null or empty params return url unchanged.
     */
    public static String appendQuery(String url, Map<String, String> params) {
        if (params != null && params.size() != 0) {
            String queryParams = buildQueryString(params);
            if (url.contains("?")) {
                url = url + "&" + queryParams;
            } else {
                url = url + "?" + queryParams;
            }
        }
        return url;
    }

}
