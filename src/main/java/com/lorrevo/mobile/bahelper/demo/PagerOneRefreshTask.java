package com.lorrevo.mobile.bahelper.demo;

import com.lorrevo.mobile.bahelper.common.fragments.PageFragment;
import com.lorrevo.mobile.bahelper.common.fragments.PageListener;

/**
 * Ends a demo page's simulated refresh or load-more: tells the page's listener to reset.
 */
class PagerOneRefreshTask implements Runnable {

    private final PageFragment fragment;

    PagerOneRefreshTask(PageFragment fragment) {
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
