package com.lorrevo.mobile.bahelper.demo;

import com.lorrevo.mobile.bahelper.common.fragments.PageListener;

/**
 * Ends PagerThreeFragment's simulated refresh: tells the page's listener to reset.
 */
class PagerThreeRefreshTask implements Runnable {

    private final PagerThreeFragment fragment;

    PagerThreeRefreshTask(PagerThreeFragment fragment) {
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
