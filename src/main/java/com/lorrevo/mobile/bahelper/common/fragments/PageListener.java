package com.lorrevo.mobile.bahelper.common.fragments;

/**
 * Told by a {@link PageFragment} when its refresh or load-more has finished, so the host can put
 * its pull layout back. It also is a {@link com.lorrevo.mobile.bahelper.common.base.PageListener}:
 * a finished load or refresh reported that way resets the host the same way.
 */
public interface PageListener extends com.lorrevo.mobile.bahelper.common.base.PageListener {

    void onReset();

    @Override
    default void onLoadSuccess() {
        onReset();
    }

    @Override
    default void onRefreshSuccess() {
        onReset();
    }
}
