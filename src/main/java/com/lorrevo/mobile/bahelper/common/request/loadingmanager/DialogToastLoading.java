/*
 * A LoadingManager that shows loading as a modal QCSDialogLoading and reports every other outcome
 * as a short toast. It never places anything in the parent, and every View method returns null.
 * The one dialog field is shared: each show method dismisses the current dialog first, and
 * showLoading replaces it with a new one holding tipText.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;

/**
 * <p>
 * 描述: 弹框loading
 */
public class DialogToastLoading implements LoadingManager {

    protected Context context;
    /**
     * Holds the last dialog created, even after it is dismissed; it is null until the first
     * showLoading.
     */
    protected QCSDialogLoading dialog;
    protected boolean cancelable = true;
    protected DialogInterface.OnDismissListener dismissListener;
    private View.OnClickListener clickListener;
    private View.OnClickListener cancelClickListener;

    public DialogToastLoading(Context context) {
        this.context = context;
    }

    public DialogToastLoading(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public DialogToastLoading(Context context, View.OnClickListener clickListener, DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.dismissListener = dismissListener;
    }

    @Override
    public void setCancleClickListener(View.OnClickListener clickListener) {
        this.cancelClickListener = clickListener;
    }

    @Override
    public View showLoading(ViewGroup parent, ViewGroup.LayoutParams layoutParams, String tipText) {
        // Dismissing before replacing keeps two loading dialogs from stacking when showLoading is
        // called twice.
        if (dialog != null)
            dialog.dismiss();
        dialog = new QCSDialogLoading(context, tipText);
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(attr);
        dialog.show();
        return null;
    }

    @Override
    public View showNetError(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (dialog != null)
            dialog.dismiss();
        // The toast appears only while a network connection is reported; without one, the dialog
        // is just dismissed and nothing is shown.
        if (NetworkUtils.isNetworkConnected(context))
            ToastUtils.showShortToast(context, "服务器忙，请稍候再试");
        return null;
    }

    @Override
    public View showPageNotFound(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (dialog != null)
            dialog.dismiss();
        ToastUtils.showShortToast(context, R.string.page_404);
        return null;
    }

    @Override
    public View showEmpty(ViewGroup parent, String emptyTitle, int emptyResId, ViewGroup.LayoutParams layoutParams) {
        if (dialog != null)
            dialog.dismiss();
        // An empty or null title falls back to a fixed message.
        if (TextUtils.isEmpty(emptyTitle))
            ToastUtils.showShortToast(context, "暂无数据，请稍后再试");
        else
            ToastUtils.showShortToast(context, emptyTitle);
        return null;
    }


    /**
     * The code is not examined; detailMsg is shown as the toast text whatever its value.
     */
    @Override
    public View showError(ViewGroup parent, String code, String detailMsg, ViewGroup.LayoutParams layoutParams) {
        if (dialog != null)
            dialog.dismiss();
        ToastUtils.showShortToast(context, detailMsg);
        return null;
    }

    @Override
    public void setReloadDataWhenClick(View.OnClickListener clickListener) {
        // leave it empty
    }

    /**
     * Has the same effect as hideLoading; as in every show method here, no parent is involved.
     */
    @Override
    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public LoadingUiType getUiType() {
        return LoadingUiType.DIALOGTOAST;
    }

    @Override
    public View hideLoading(ViewGroup parent) {
        if (dialog != null) {
            dialog.dismiss();
        }
        return null;
    }

}
