/*
 * Routes in-app links. Ordinary URLs open in WebViewActivity. A lorrevo-protocol link is split
 * into an action name, taken from the URL host, and its query parameters, then passed to the
 * handler class registered for that action. One lazily created instance holds the action table,
 * filled in the constructor. Each dispatch makes a fresh handler, validates, handles and, on
 * success, may record an analytics event with MobclickAgent; the shorter handleUrl overloads end
 * in the eight-argument form.
 */
package com.lorrevo.mobile.bahelper.biz.protocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.AssetDetailHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.DetailShareHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.DialogHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.ExitCurrentPageHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.FileDownloadHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.MissionDetailHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.SelectAndUploadHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.ShareHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.ToastHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.TokenOverdueHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.impl.WebViewHandler;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ProtocolHandleHelper {

    private static final String TAG = ProtocolHandleHelper.class.getSimpleName();


    /**
     * Action names are matched exactly and case-sensitively; entries are added only through
     * registerHandler.
     */
    private final Map<String, Class<? extends BaseProtocolHandler>> handlers = new TreeMap<>();
    private static ProtocolHandleHelper instance;


    private ProtocolHandleHelper() {
        registerHandler("share", ShareHandler.class);
        registerHandler("missionDetail", MissionDetailHandler.class);
        //注册显示WebView的handler。
        registerHandler("web", WebViewHandler.class);
        registerHandler("downloadFile", FileDownloadHandler.class);
        registerHandler("selectAndUpload", SelectAndUploadHandler.class);
        registerHandler("toast", ToastHandler.class);
        registerHandler("showload", DialogHandler.class);
        registerHandler("detailShare", DetailShareHandler.class);
        registerHandler("assetDetail", AssetDetailHandler.class);
        registerHandler("exitCurrentPage", ExitCurrentPageHandler.class);
        registerHandler("tokenOverdue", TokenOverdueHandler.class);
    }

    /**
     * The instance is created on first use; the null check is repeated inside the lock so a thread
     * that waited does not build a second one.
     */
    public static ProtocolHandleHelper getInstance() {
        if (instance == null) {
            synchronized (ProtocolHandleHelper.class) {
                if (instance == null) {
                    instance = new ProtocolHandleHelper();
                }
            }
        }
        return instance;
    }

    private void dispatchHandler(Context context, String host, Map<String, String> params, @Nullable String startFrom, WebView webView, boolean newTask, String statisticsName, Map<String, String> statisticsParams, Map<String, String> otherParams) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // An unknown action finds no class, and the link is ignored without any log entry.
        Class<? extends BaseProtocolHandler> handlerClass = handlers.get(host);
        BaseProtocolHandler handler;
        if (handlerClass != null) {
            try {
                // A new handler object for each link, so handlers keep no state between calls; the
                // class needs an accessible no-argument constructor, or the reflection exceptions
                // below are logged and nothing happens.
                handler = handlerClass.newInstance();
                // Null maps are replaced with empty ones so validate and handle never receive null
                // for these three.
                if (params == null) {
                    params = new HashMap<>();
                }
                if (statisticsParams == null) {
                    statisticsParams = new HashMap<>();
                }
                if (otherParams == null) {
                    otherParams = new HashMap<>();
                }
                if (handler.validate(params)) {
                    // The analytics event is sent only when handle reports success and a
                    // statistics name was given.
                    if (handler.dispatch(context, params, startFrom, webView, newTask, statisticsName, statisticsParams, otherParams) && !TextUtils.isEmpty(statisticsName)) {
                        MobclickAgent.onEvent(context, statisticsName, statisticsParams);
                    }
                }
            } catch (InstantiationException e) {
                Log.e(TAG, e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * 处理所有页面跳转、方法调用
     */
    public void handleUrl(Context context, String href, @Nullable String startFrom, @Nullable WebView webView, boolean newTask, String statisticsName, Map<String, String> statisticsParams, Map<String, String> otherParams) {
        // Anything not using the lorrevo-protocol scheme is treated as a web page and opened in
        // WebViewActivity.
        if (TextUtils.isEmpty(href) || !href.startsWith("lorrevo-protocol")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            // The token is appended only for the app's own hosts and only when the URL does not
            // already mention it. A URL whose query is a=1 ends up with a=1&access_token= followed
            // by the encoded token, and a URL with no query gets ? instead of &.
            if (!href.contains("access_token") && isOwnHost(href)) {
                if (href.contains("?")) {
                    href += "&";
                } else {
                    href += "?";
                }
                href += "access_token" + "=" + Uri.encode(WSSettingUtils.getString2("access_token", ""));
            }
            intent.putExtra("url", href);
            if (!TextUtils.isEmpty(startFrom)) {
                intent.putExtra("title", startFrom);
            }
            if (newTask) {
                // Needed when context is not an activity, as with the push receiver.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        Map<String, String> params = parseParams(href);
        String host = extractHost(href);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(href)) {
            return;
        }
        dispatchHandler(context, host, params, startFrom, webView, newTask, statisticsName, statisticsParams, otherParams);
    }

    /**
     * The access token goes only to the hosts of the network config's base URLs.
     */
    public static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        // Each config key names a base URL, and only its host is compared, case-insensitively, so
        // scheme and path differences do not matter; a URL with no host, such as a relative one,
        // never matches.
        for (String key : new String[]{"default", "defaultHttps", "default_h5_header", "new_h5_header"}) {
            String base = NetworkHelper.getConfigValue(key);
            if (host != null && base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The overloads below only supply defaults: newTask false, and null for any map or name not
     * given.
     */
    public void handleUrl(Context context, String href, @Nullable String startFrom, @Nullable WebView webView, String statisticsName, Map<String, String> statisticsParams, Map<String, String> otherParams) {
        handleUrl(context, href, startFrom, webView, false, statisticsName, statisticsParams, otherParams);
    }

    public void handleUrl(Context context, String href, @Nullable String startFrom, @Nullable WebView webView, boolean newTask, String statisticsName, Map<String, String> statisticsParams) {
        handleUrl(context, href, startFrom, webView, newTask, statisticsName, statisticsParams, null);
    }

    public void handleUrl(Context context, String href, @Nullable String startFrom, @Nullable WebView webView) {
        handleUrl(context, href, startFrom, webView, false, null, null, null);
    }

    public void handleUrl(Context context, String href) {
        handleUrl(context, href, null, null, false, null, null, null);
    }

    public void handleUrl(Context context, String href, @Nullable String startFrom) {
        handleUrl(context, href, startFrom, null, false, null, null, null);
    }

    public void handleUrl(Context context, String href, @Nullable String startFrom, @Nullable WebView webView, String statisticsName) {
        handleUrl(context, href, startFrom, webView, false, statisticsName, null, null);
    }

    /**
     * Splits the query on & and each pair on its first =, so a value may itself contain =. Values
     * are URL-decoded as UTF-8 while keys stay as they are. A key with no = maps to an empty
     * string, and a repeated key keeps its last value.
     */
    private Map<String, String> parseParams(String href) {
        Map<String, String> params = new HashMap<>();
        if (href.contains("?")) {
            href = extractQuery(href);
        }
        if (TextUtils.isEmpty(href)) {
            return params;
        }
        try {
            final String and = "&";
            if (href.contains(and)) {
                String[] params1 = href.split(and);
                for (String p : params1) {
                    String[] ps = p.split("=", 2);
                    if (ps.length > 1) {
                        params.put(ps[0], URLDecoder.decode(ps[1], "utf-8"));
                    } else {
                        if (!TextUtils.isEmpty(ps[0])) {
                            params.put(ps[0], "");
                        }
                    }
                }
            } else {
                String[] ps = href.split("=", 2);
                if (ps.length > 1) {
                    params.put(ps[0], java.net.URLDecoder.decode(ps[1], "utf-8"));
                } else {
                    if (!TextUtils.isEmpty(ps[0])) {
                        params.put(ps[0], "");
                    }
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed percent escape stops parsing; pairs read before it stay in the map.
            Log.e(TAG, e.toString());
        }
        return params;
    }

    /**
     * Returns only the part between the first and second ?; when nothing follows the ?, the result
     * is null and parseParams returns an empty map.
     */
    private String extractQuery(String params) {
        params = params.trim();
        String[] param = params.split("[?]");
        if (param.length > 1) {
            if (param[1] != null) {
                params = param[1];
                return params;
            }
        }
        return null;
    }

    private String extractHost(String params) {
        params = params.replaceAll("lorrevo-protocol://", "http://");
        try {
            URL url = new URL(params);
            String host = url.getHost();
            return host;
        } catch (MalformedURLException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Registering an action again replaces its earlier class; an empty action or a null class
     * throws NullPointerException.
     */
    public void registerHandler(String action, Class<? extends BaseProtocolHandler> clazz) {
        if (TextUtils.isEmpty(action) || clazz == null) {
            throw new NullPointerException("key and clazz could not be null or empty!");
        }
        handlers.put(action, clazz);
    }

}
