/*
 * Process-wide wrapper over HttpEngine for these API calls. It copies the caller's params, adds
 * common fields and tokens from NetworkConfig, signs them, sets a User-Agent, and sends them as a
 * GET query or form POST. Its failure handler reacts to server codes. errorCode50001 or
 * errorCode50002 trigger one session-token fetch from BaseUrl.sessionTokenUrl and a single retry.
 * errorCode50004 clears the stored access token and broadcasts "access_token_expired" before
 * reporting the failure. init must run before getInstance, which throws otherwise.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.SessionBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.utils.ApiUtils;
import com.lorrevo.mobile.bahelper.datamodellib.network.utils.ResponseCode;
import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.impl.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpEngineWrap extends HttpEngine {
    /**
     * Source of app identifiers, keys and the current access and session tokens. addCommonParams
     * reads it on each request, and the failure handlers write tokens back to it.
     */
    private NetworkConfig config;
    /**
     * Set by init; each init call replaces the previous instance.
     */
    private static HttpEngineWrap instance;


    static {
        // Runs once when the class is first loaded, so BaseUrl is registered with NetworkHelper
        // before any instance exists.
        NetworkHelper.registerDomainClass(BaseUrl.class);
    }

    public static void init(Context context, boolean ignoreSSLCertificate, NetworkConfig config) {
        instance = new HttpEngineWrap(context, ignoreSSLCertificate, config);
    }

    /**
     * Throws NullPointerException until init has run.
     */
    public static HttpEngineWrap getInstance() {
        if (instance == null) {
            throw new NullPointerException("You should call init method first");
        }
        return instance;
    }

    /**
     * super must run first, so the engines are already built and registered by the time a null
     * config makes this throw.
     */
    private HttpEngineWrap(Context context, boolean ignoreSSLCertificate, NetworkConfig config) {
        super(context, ignoreSSLCertificate);
        this.config = config;
        if (this.config == null) {
            throw new NullPointerException("Config should not be null");
        }
    }

    /**
     * GET with session retry enabled, normal priority and no custom request id.
     */
    public <T> String get(String url
            , Map<String, String> paramsMap, final Class<? extends T> responseClz,
                          CallBack<T> callBack, boolean mock) {
        return doRequestWithPriority(true, true, url, null, paramsMap, responseClz, callBack, mock);
    }

    /**
     * Same as get, but with the caller's priority and always on the OkHttp engine.
     */
    public <T> String getWithPriority(String url
            , Map<String, String> paramsMap, final Class<? extends T> responseClz, int priority, CallBack<T> callBack) {
        return doRequest(true, true, url, null, paramsMap, responseClz, priority, callBack, false);
    }

    /**
     * Same as get with mock false; the session-token fetch goes through here.
     */
    public <T> String getWithDefaults(String url
            , Map<String, String> paramsMap, final Class<? extends T> responseClz,
                          CallBack<T> callBack) {
        return get(url, paramsMap, responseClz, callBack, false);
    }

    /**
     * Form POST on the OkHttp engine with session retry and normal priority.
     */
    public <T> String post(String url
            , Map<String, String> paramsMap
            , Class<? extends T> responseClz
            , CallBack<T> callBack) {
        return postWithRetry(url, paramsMap, responseClz, callBack, false);
    }

    /**
     * Form POST with retry enabled, normal priority and the caller's mock choice.
     */
    public <T> String postWithRetry(String url
            , Map<String, String> paramsMap
            , Class<? extends T> responseClz
            , CallBack<T> callBack, boolean mock) {
        return doRequestWithPriority(false, true, url, null, paramsMap, responseClz, callBack, mock);
    }

    /**
     * Form POST with the caller's priority, retry enabled, on the OkHttp engine.
     */
    public <T> String postWithPriority(String url
            , Map<String, String> paramsMap
            , Class<? extends T> responseClz
            , int priority
            , CallBack<T> callBack) {
        return doRequest(false, true, url, null, paramsMap, responseClz, priority, callBack, false);
    }


    /**
     * Shared path for every request method here. Returns the request id, which is requestTag when
     * one is given and the request's own generated id otherwise.
     */
    private <T> String doRequest(final boolean isGet
            , final boolean retryFlag
            , final String url
            , final String requestTag
            , final Map<String, String> paramsMap, final Class<? extends T> responseClz
            , int priority, final CallBack<T> callBack, final boolean mock) {
        // Works on a copy, so prepareParams never changes the caller's map. The retry below can
        // then resend the caller's params without the earlier common fields, timestamp and
        // signature.
        Map<String, String> params;
        if (paramsMap != null) {
            params = new HashMap<>(paramsMap);
        } else {
            params = new HashMap<>();
        }
        // Signing happens before createGetRequest or createPostFormRequest URL-encode the map, so
        // api_sign is computed over the unencoded values.
        prepareParams(params);
        StringRequest request;
        if (isGet) {
            request = createGetRequest(url, params);
        } else {
            request = createPostFormRequest(url, params);
        }
        request.setPriority(priority);
        applyUserAgent(request);

        // A final holder, so the anonymous callback below can read the id; it is filled before
        // executeRequest runs.
        final StringBuilder tag = new StringBuilder();
        if (!TextUtils.isEmpty(requestTag)) {
            request.setRequestId(requestTag);
        }
        tag.append(request.getRequestId());

        executeRequest(request, responseClz, new CallBack<T>() {
            @Override
            public void onSuccess(BaseBean baseBean, T result) {
                if (callBack != null) {
                    callBack.onSuccess(baseBean, result);
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                boolean handled = false;
                if (baseBean != null) {
                    // retryFlag is true for first attempts and false for the retry itself. A
                    // second 50001 or 50002 after the refresh therefore falls through to the
                    // caller's onFailure instead of looping.
                    if ((TextUtils.equals(ResponseCode.errorCode50001, baseBean.getCode())
                            || TextUtils.equals(ResponseCode.errorCode50002, baseBean.getCode()))
                            && retryFlag) {
                        handled = true;
                        // retry with the caller's original params so a fresh session token is added
                        refreshSessionAndRetry(isGet, url, tag.toString(), paramsMap, responseClz, callBack, baseBean);
                    }
                    else if (TextUtils.equals(ResponseCode.errorCode50004, baseBean.getCode())) {
                        // Stays unhandled, so after the token is cleared and the broadcast sent,
                        // the caller still gets onFailure with this bean.
                        handled = false;
                        config.setAccessToken("");
                        Intent intent = new Intent("access_token_expired");
                        context.sendBroadcast(intent);
                    }
                }

                if (!handled) {
                    if (callBack != null) {
                        callBack.onFailure(baseBean);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

        }, mock);
        // A CallBack2 without its own tag gets this id, which its handle methods then receive; a
        // tag set earlier is kept.
        if (callBack != null && callBack instanceof CallBack2) {
            CallBack2 call2 = (CallBack2) callBack;
            if (TextUtils.isEmpty(call2.requestTag)) {
                call2.requestTag = tag.toString();
            }
        }
        return tag.toString();
    }

    /**
     * Fixes the priority to Priority.normal (1).
     */
    private <T> String doRequestWithPriority(final boolean isGet
            , final boolean retryFlag
            , final String url
            , final String requestTag
            , Map<String, String> paramsMap
            , final Class<? extends T> responseClz
            , final CallBack<T> callBack, boolean mock) {
        return doRequest(isGet, retryFlag, url, requestTag, paramsMap, responseClz, Priority.normal, callBack, mock);
    }

    /**
     * Fetches a session token with no extra params. On a non-null SessionBean it stores the token
     * in config and reissues the original request with retry off, on the OkHttp engine. A failed
     * fetch, a null result or an error reports the original failed bean to the caller, so the
     * caller sees the code that started the refresh, not the fetch's own result.
     */
    private <T> void refreshSessionAndRetry(final boolean isGet
            , final String url
            , final String requestTag
            , final Map<String, String> paramsMap
            , final Class<? extends T> responseClz
            , final CallBack<T> callBack, final BaseBean failedBaseBean) {
        getWithDefaults(BaseUrl.sessionTokenUrl, Collections.<String, String>emptyMap()
                , SessionBean.class, new CallBack<SessionBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean, SessionBean result) {
                        if (result != null) {
                            config.setSessionToken(result.getSessionToken());
                            // Passing requestTag keeps the id the caller already received from the
                            // first doRequest.
                            doRequestWithPriority(isGet, false, url, requestTag, paramsMap, responseClz, callBack, false);
                        } else if (callBack != null) {
                            callBack.onFailure(failedBaseBean);
                        }
                    }

                    @Override
                    public void onFailure(BaseBean baseBean) {
                        if (callBack != null) {
                            callBack.onFailure(failedBaseBean);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (callBack != null) {
                            callBack.onFailure(failedBaseBean);
                        }
                    }
                });
    }

    /**
     * Sets the header built by getUserAgent; doRequest calls this for every request it sends.
     */
    public void applyUserAgent(BaseRequest request) {
        String ua = getUserAgent();
        request.addHeader("User-Agent", ua);
    }

    /**
     * Order matters: common fields go in first, then null values are removed, then the signature
     * is added last so it covers the final set of params.
     */
    private Map<String, String> prepareParams(Map<String, String> params) {
        addCommonParams(params);
        ApiUtils.removeNullValues(params);
        addSignature(params);
        return params;
    }

    /**
     * Fixed fields overwrite any caller value with the same key. access_token and session_token
     * are added only when the caller supplied none and config holds a non-empty value. timestamp
     * is the current time in milliseconds, so the signed params differ on each call.
     */
    public Map<String, String> addCommonParams(Map<String, String> params) {
        params.put("format", "json");
        params.put("version", ApiUtils.getVersionName(context));
        params.put("device_id", ApiUtils.getDeviceId(context));
        params.put("plat", "android");
        params.put("app_channel", config.getAppChannel());
        params.put("ad_channel", config.getAdChannel());
        params.put("app_key", config.getAppKey());
        params.put("server_version", config.getServerVersion());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (!params.containsKey("access_token")) {
            String accessToken = config.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                params.put("access_token", accessToken);
            }
        }
        if (!params.containsKey("session_token")) {
            String sessionToken = config.getSessionToken();
            if (!TextUtils.isEmpty(sessionToken)) {
                params.put("session_token", sessionToken);
            }
        }
        return params;
    }

    public Map<String, String> addSignature(Map<String, String> params) {
        // Signs a copy, so whatever signParams does to its map leaves params as it was, and
        // api_sign itself is not among the signed values.
        Map<String, String> signParams = new HashMap<>(params);
        String sign = ApiUtils.signParams(signParams, config.getAppKey(), config.getAppSecret());
        params.put("api_sign", sign);
        return params;
    }

    /**
     * Built from Build fields in the form "Android <release>; <brand> <model>; rom <manufacturer>;
     * sample-client".
     */
    public static String getUserAgent() {
        return "Android "
                + Build.VERSION.RELEASE + "; "
                + Build.BRAND + " "
                + Build.MODEL + "; "
                + "rom "
                + Build.MANUFACTURER
                + "; sample-client";
    }

    /**
     * Inner, not static, so it is created from an HttpEngineWrap instance. Its final callbacks
     * forward to the handle methods along with requestTag, which doRequest fills in when it is
     * still empty. The abstract methods are package-private, so subclasses must be in this
     * package.
     */
    public abstract class CallBack2 implements CallBack1 {
        private String requestTag;

        @Override
        public final void onSuccess(BaseBean baseBean, Object result) {
            handleSuccess(requestTag, baseBean, result);
        }

        @Override
        public final void onFailure(BaseBean baseBean) {
            handleFailure(requestTag, baseBean);
        }

        @Override
        public final void onError(Exception e) {
            handleError(requestTag, e);
        }

        abstract void handleSuccess(String requestTag, BaseBean baseBean, Object result);

        abstract void handleFailure(String requestTag, BaseBean baseBean);

        abstract void handleError(String requestTag, Exception e);
    }
}
