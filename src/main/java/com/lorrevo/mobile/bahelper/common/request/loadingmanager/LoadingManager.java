/*
 * Contract for showing loading, error and empty states for a request. BgLoadingManager places
 * itself into the given parent and returns itself, while DialogToastLoading uses a dialog and
 * toasts and returns null.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * 描述: Loading接口
 */
public interface LoadingManager {

    /**
     * Callers must allow a null result.
     */
    View showLoading(ViewGroup parent, ViewGroup.LayoutParams layoutParams, String tipText);

    View showNetError(ViewGroup parent, ViewGroup.LayoutParams layoutParams);

    View showPageNotFound(ViewGroup parent, ViewGroup.LayoutParams layoutParams);

    View showEmpty(ViewGroup parent, String emptyTitle, int emptyResId, ViewGroup.LayoutParams layoutParams);

    View showError(ViewGroup parent, String code, String detailMsg, ViewGroup.LayoutParams layoutParams);

    void setReloadDataWhenClick(View.OnClickListener clickListener);

    void dismissLoading();

    /**
     * loading类型 {@link LoadingUiType}
     */
    LoadingUiType getUiType();

    View hideLoading(ViewGroup parent);

    void setCancleClickListener(View.OnClickListener clickListener);
}
