/*
 * Opens the task detail screen for the uid and shareType parameters, both of which must be
 * non-empty, and passes on whether the request came from native code.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.ui.activity.TaskDetailActivity;

import java.util.Map;

/**
 * 任务详情
 */

public class MissionDetailHandler extends BaseProtocolHandler {

    private static final String shareTypeKey = "shareType";

    @Override
    protected boolean validate(Map<String, String> params) {
        return !TextUtils.isEmpty(params.get("uid")) && !TextUtils.isEmpty(params.get(shareTypeKey));
    }

    @Override
    protected boolean handle(Context context, Map<String, String> params, @Nullable String vcode, @Nullable WebView
            webView, boolean fromNative,
                             String fullUrl, Map<String, String> params2, Map<String, String> params3) {
        // fromNative is forwarded unchanged, while the web view and the extra maps are not used.
        TaskDetailActivity.startDetailWithFlags(context, params.get("uid"), params.get(shareTypeKey), fromNative);
        return true;
    }
}
