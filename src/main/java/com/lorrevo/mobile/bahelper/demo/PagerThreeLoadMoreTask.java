package com.lorrevo.mobile.bahelper.demo;

import com.lorrevo.mobile.bahelper.common.fragments.PageListener;

/**
 * Ends PagerThreeFragment's simulated load-more: tells the page's listener to reset.
 */
class PagerThreeLoadMoreTask implements Runnable {

    private final PagerThreeFragment fragment;

    PagerThreeLoadMoreTask(PagerThreeFragment fragment) {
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
