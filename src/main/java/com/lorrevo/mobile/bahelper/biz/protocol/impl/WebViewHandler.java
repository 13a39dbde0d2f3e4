/*
 * Opens the web page given by a protocol URI's uid parameter in WebViewActivity. validate requires
 * a non-empty uid. handle URL-decodes it, appends the stored access token as a query parameter
 * when ProtocolHandleHelper.isOwnHost accepts the URL, and passes the isShowToolbar parameter
 * through to the activity.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;

import java.net.URLDecoder;
import java.util.Map;

public class WebViewHandler extends BaseProtocolHandler {
    /**
     * Holds the isShowToolbar value of the last handled URI; it is null when that parameter is
     * absent.
     */
    private String showToolbar;

    @Override
    protected boolean validate(Map<String, String> uriParams) {
        return uriParams.containsKey("uid") && !TextUtils.isEmpty(uriParams.get("uid"));
    }

    @Override
    protected boolean handle(Context context, Map<String, String> uriParams, @Nullable String businessType, @Nullable WebView webView, boolean fromInvoker, String cpsPaId, Map<String, String> extraParams, Map<String, String> extraInfo) {
        // When a cpsPaId is present, the raw uid, still encoded, is recorded as operateAction.
        if (!TextUtils.isEmpty(cpsPaId)) {
            extraParams.put("operateAction", uriParams.get("uid"));
        }
        String url = uriParams.get("uid");
        try {
            // The single-argument decode uses the platform default charset; on any exception url
            // keeps the value as received.
            url = URLDecoder.decode(url);
        } catch (Exception e) {
            //ignore
        }
        if (ProtocolHandleHelper.isOwnHost(url)) {
            // Picks the separator so the token becomes one more query parameter: "/p" becomes
            // "/p?access_token=…" and "/p?a=1" becomes "/p?a=1&access_token=…".
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            // With no saved token this is "", so an empty access_token= parameter is still
            // appended.
            String token = WSSettingUtils.getString2("access_token", "");
            url += "access_token=" + Uri.encode(token);
        }
            showToolbar = uriParams.get("isShowToolbar");
            WebViewActivity.startWebView(context, url, showToolbar, null, false, fromInvoker);
        // The undecoded uid is what gets passed to addParam, not the URL that was actually opened.
        addParam(extraInfo, uriParams.get("uid"));
        return true;
    }


}
