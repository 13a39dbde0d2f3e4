/*
 * Shows a short toast with the text parameter and rejects requests where that parameter is missing
 * or empty.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;

import java.util.Map;

public class ToastHandler extends BaseProtocolHandler {

    private static final String textKey = "text";

    @Override
    protected boolean validate(Map<String, String> params) {
        return params.containsKey(textKey) && !TextUtils.isEmpty(params.get(textKey));
    }

    @Override
    protected boolean handle(Context context, Map<String, String> params, @Nullable String callbackFunctionName, @Nullable final WebView webView, boolean fromNative, String fullUrl, Map<String, String> parameters, Map<String, String> extraHeaders) {
        // Always reports success once the toast is requested; the web view and the extra maps are
        // not used.
        ToastUtils.showShortToast(context, params.get(textKey));
        return true;
    }
}
