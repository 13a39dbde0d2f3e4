/*
 * Closes the activity hosting the calling web view; the result is true only when a web view is
 * given and its context resolves to an activity.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;

import java.util.Map;

public class ExitCurrentPageHandler extends BaseProtocolHandler {

    @Override
    protected boolean validate(Map<String, String> params) {
        return true;
    }

    @Override
    protected boolean handle(Context context, Map<String, String> params, @Nullable String callbackFunctionName, @Nullable final WebView webView, boolean fromNative, String fullUrl, Map<String, String> parameters, Map<String, String> extraHeaders) {
        boolean success = false;
        if (webView != null) {
            // Uses the web view's own context rather than the passed one, so the activity that
            // holds the requesting web view is the one that finishes.
            Activity activity = ViewCompats.getActivity(webView.getContext());
            if (activity != null) {
                activity.finish();
                success = true;
            }
        }
        return success;
    }
}
