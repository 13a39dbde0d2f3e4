/*
 * Sends a back-button click on to PagerActivity.onViewClicked; because DebouncingOnClickListener
 * filters taps, repeat taps right after a handled click never reach doClick.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.ViewBinder;

/**
 * The back button's click listener set by PagerActivity$$ViewBinder: calls
 * {@link PagerActivity#onViewClicked()}.
 */
class PagerActivityBackClickListener extends DebouncingOnClickListener {

    private final PagerActivity target;

    /**
     * The binder argument is not stored; only the target is kept.
     */
    PagerActivityBackClickListener(ViewBinder<?> binder, PagerActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onViewClicked();
    }
}
