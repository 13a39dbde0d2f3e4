/*
 * Opens a share dialog for the url, title and icon parameters and reports the outcome to the
 * page's JavaScript callback. handle keeps the context, web view and parameter map in fields
 * because the dialog and share callbacks run later. Picking a target calls share, whose result
 * callbacks call notifyResult; both notifyResult and cancelling the dialog clear those fields. The
 * page gets "1" when the share finishes and "0" on error or cancel.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.ui.dialog.MissionShareDialog;
import com.lorrevo.mobile.bahelper.utils.ShareUtils;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ShareHandler extends BaseProtocolHandler {

    private static final String urlKey = "url";
    private static final String titleKey = "title";
    private static final String iconKey = "icon";
    private static final String introKey = "intro";
    private static final String callbackKey = "callback";

    private Context context;
    private WebView webView;
    /**
     * Parameters of the pending request, read later by share and notifyResult, so the field is set
     * before the dialog is shown.
     */
    private Map<String, String> params;

    @Override
    protected boolean validate(Map<String, String> params) {
        return !TextUtils.isEmpty(params.get(urlKey)) && !TextUtils.isEmpty(params.get(titleKey))
                && !TextUtils.isEmpty(params.get(iconKey));
    }

    @Override
    protected boolean handle(Context context, Map<String, String> params, @Nullable String vcode, @Nullable WebView
            webView, boolean fromNative,
                             String fullUrl, Map<String, String> params2, Map<String, String> params3) {
        boolean success = false;
        // A null web view fails the request, since the result could not be delivered to the page.
        if (webView != null) {
            this.context = context;
            this.webView = webView;
            this.params = params;
            MissionShareDialog.Builder builder = new MissionShareDialog.Builder(context);
            MissionShareDialog dialog = builder.setShareSelectCallback(new MissionShareDialog.OnShareSelectCallback
                    () {
                @Override
                public void onShareSelected(Dialog dialog, int which) {
                    // The chosen target index goes straight to ShareUtils as the share type, and
                    // runs while the stored params are still set.
                    share(which);
                    dialog.dismiss();
                }
            }).setCancelListener(new MissionShareDialog.OnCancelListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    clearReferences();
                }
            }).build();
            dialog.show();
            success = true;
        }
        return success;
    }

    private void share(int type) {
        String url = params.get(urlKey);
        String title = params.get(titleKey);
        String imgUrl = params.get(iconKey);
        String desc = params.get(introKey);
        String target = url;
        try {
            target = URLDecoder.decode(url);
        } catch (Exception e) {
            //ignore
        }
        ShareUtils.share(ViewCompats.getActivity(context), type, title, desc, imgUrl, target, new ShareUtils
                .ShareCallback() {
            @Override
            public void onStart2() {

            }

            @Override
            public void onResult2() {
                notifyResult(true);
            }

            @Override
            public void onError2(Throwable error) {
                notifyResult(false);
            }

            @Override
            public void onCancel() {
                notifyResult(false);
            }
        });
    }

    private void notifyResult(boolean success) {
        // Without a callback parameter nothing is sent to the page, but the references are still
        // cleared.
        if (!TextUtils.isEmpty(params.get(callbackKey))) {
            String callbackFunction = params.get(callbackKey);
            StringBuffer sb = new StringBuffer();
            sb.append("javascript:");
            sb.append(callbackFunction).append("(");
            Map<String, String> paramsMap = new HashMap<>();
            // Sent as a string, giving callback({"result":"1"}) on success.
            paramsMap.put("result", success ? "1" : "0");
            String paramsJson = new Gson().toJson(paramsMap);
            sb.append(paramsJson).append(")");
            webView.loadUrl(sb.toString());
        }
        clearReferences();
    }

    /**
     * Drops the stored request once it ends, so the handler holds no context or web view after a
     * share result or a cancel.
     */
    private void clearReferences() {
        this.context = null;
        this.webView = null;
        this.params = null;
    }
}
