/*
 * Base for handlers of lorrevo-protocol actions: ProtocolHandleHelper creates one per link, asks
 * validate whether the parsed parameters are acceptable and, only then, calls dispatch, which
 * forwards to handle.
 */
package com.lorrevo.mobile.bahelper.biz.protocol;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public abstract class BaseProtocolHandler {

    protected static final String KEY_UID = "uid";
    protected static final String KEY_CALLBACK = "callback";

    private static final String KEY_INNER_CHANNEL="innerChannel";
    private static final String KEY_FUNC="f";
    protected BaseProtocolHandler() {
        super();
    }

    /**
     * Package-private and final, so only code in this package, such as ProtocolHandleHelper, can
     * trigger handle; a true return lets the helper log the statistics event.
     */
    final boolean dispatch(Context context, Map<String, String> params, @Nullable String startFrom, @Nullable WebView webView, boolean newTask, String statisticsName, Map<String, String> statisticsParams, Map<String, String> otherParams) {
        return handle(context, params, startFrom, webView, newTask, statisticsName, statisticsParams, otherParams);
    }

    /**
     * 校验url是否合法
     */
    protected abstract boolean validate(Map<String, String> params);

    /**
     * 处理url
     */
    protected abstract boolean handle(Context context, Map<String, String> params, @Nullable String startFrom, @Nullable WebView webView, boolean newTask, String statisticsName, Map<String, String> statisticsParams, Map<String, String> otherParams);


    protected final void addParam(Map<String, String> params, String key) {
    }


}
