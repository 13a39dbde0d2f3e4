/*
 * Handles a protocol request that opens the product information screen for the item whose id
 * arrives in the uid parameter.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.ui.activity.ProductInfoActivity;

import java.util.Map;

public class AssetDetailHandler extends BaseProtocolHandler {

    @Override
    protected boolean validate(Map<String, String> params) {
        // Accepts the request only when uid is present and non-empty.
        return !TextUtils.isEmpty(params.get("uid"));
    }

    @Override
    protected boolean handle(Context context, Map<String, String> params, @Nullable String vcode, @Nullable WebView
            webView, boolean fromNative,
            String fullUrl, Map<String, String> params2, Map<String, String> params3) {
        // The third argument is always true here, and the web view and the extra maps are not
        // used.
        ProductInfoActivity.startWithDetail(context, params.get("uid"), true);
        return true;
    }
}
