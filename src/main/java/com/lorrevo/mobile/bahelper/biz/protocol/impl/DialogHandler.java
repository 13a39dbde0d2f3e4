/*
 * Shows or hides a loading dialog laid over a web view, driven by the bool parameter: 0 dismisses
 * and any other integer shows one. Dialogs live in a static map keyed by the web view's hash code,
 * so repeated show requests from one web view reuse the open dialog, and a later hide request from
 * any handler instance finds it. Each new dialog also gets a ten second timer that dismisses it if
 * it is still the one on record.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.QCSNewDialogLoading;
import com.lorrevo.mobile.bahelper.utils.UIUtils;

import java.util.Map;

/**
 * Dialog 加载
 */

public class DialogHandler extends BaseProtocolHandler {
    private static final String TAG = DialogHandler.class.getSimpleName();
    private static final String boolKey = "bool";

    /**
     * Shared across instances; the key is WebView.hashCode() and the value is the dialog currently
     * on record for that web view.
     */
    private static final SparseArray<Dialog> dialogs = new SparseArray<>();
    /**
     * Runs the auto-dismiss timers on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected boolean validate(Map<String, String> params) {
        return params != null && params.containsKey(boolKey) && !TextUtils.isEmpty(params.get(boolKey));
    }

    @Override
    protected boolean handle(Context context, Map<String, String> params, @Nullable String vcode, @Nullable WebView
            webView, boolean fromNative,
                             String fullUrl, Map<String, String> params2, Map<String, String> params3) {
        // Without a web view there is no key and no size to match, so the request fails.
        if (webView == null) {
            return false;
        }
        try {
            // A non-numeric value such as "yes" lands in the catch below, and the request still
            // reports success.
            int bool = Integer.parseInt(params.get(boolKey));
            int hash = webView.hashCode();
            if (bool == 0) {
                dismissDialog(hash);
            } else {
                Dialog dialog = dialogs.get(hash);
                if (dialog == null) {
                    dialog = new QCSNewDialogLoading(context, null);
                    try {
                        // Shown before its window is adjusted; if showing or the layout throws,
                        // the dialog is not recorded and no timer starts.
                        dialog.show();
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        window.setGravity(Gravity.TOP);
                        // The top offset is the screen height minus the web view height, e.g. 1920
                        // - 1600 = 320 px, so the dialog covers a band of the web view's height at
                        // the bottom of the screen.
                        lp.y = UIUtils.getInstance().getScreenHeight() - webView.getMeasuredHeight();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = webView.getMeasuredHeight();
                        window.setAttributes(lp);
                        dialogs.put(hash, dialog);
                        // The timer is created after put, so the runnable captures this exact
                        // dialog.
                        handler.postDelayed(new CancelDialogRunnable(hash), 10 * 1000L);
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                }
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }
        return true;
    }

    private class CancelDialogRunnable implements Runnable {

        private int dialogId;
        private final Dialog dialog;

        public CancelDialogRunnable(int dialogId) {
            this.dialogId = dialogId;
            this.dialog = dialogs.get(dialogId);
        }

        @Override
        public void run() {
            // Only dismisses the dialog it captured: if that one was hidden and a new one shown
            // for the same web view within ten seconds, the newer one stays open.
            if (dialogs.get(this.dialogId) == this.dialog) {
                dismissDialog(this.dialogId);
            }
        }
    }

    private void dismissDialog(int dialogId) {
        Dialog dialog = dialogs.get(dialogId);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // ignore
            }
        }
        // The entry is removed even when the dialog was not showing, so a stale entry cannot block
        // the next show request.
        dialogs.remove(dialogId);
    }
}
