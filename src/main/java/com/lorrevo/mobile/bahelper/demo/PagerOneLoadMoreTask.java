package com.lorrevo.mobile.bahelper.demo;

import com.lorrevo.mobile.bahelper.common.fragments.PageListener;

/**
 * Ends PagerOneFragment's simulated load-more: tells the page's listener to reset.
 */
class PagerOneLoadMoreTask implements Runnable {

    private final PagerOneFragment fragment;

    PagerOneLoadMoreTask(PagerOneFragment fragment) {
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
