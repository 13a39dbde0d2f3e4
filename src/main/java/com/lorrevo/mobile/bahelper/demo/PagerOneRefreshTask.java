package com.lorrevo.mobile.bahelper.demo;

import com.lorrevo.mobile.bahelper.common.fragments.PageListener;

/**
 * Ends PagerOneFragment's simulated refresh: tells the page's listener to reset.
 */
class PagerOneRefreshTask implements Runnable {

    private final PagerOneFragment fragment;

    PagerOneRefreshTask(PagerOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PageListener pageListener = fragment.getPageListener();
        if (pageListener != null) {
            pageListener.onReset();
        }
    }
}
