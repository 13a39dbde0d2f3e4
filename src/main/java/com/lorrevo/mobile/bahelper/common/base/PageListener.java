package com.lorrevo.mobile.bahelper.common.base;

/**
 * Told by a {@link PageFragment} when its load or refresh has finished.
 */
public interface PageListener {

    void onLoadSuccess();

    void onRefreshSuccess();
}
