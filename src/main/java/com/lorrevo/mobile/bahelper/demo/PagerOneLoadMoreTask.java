package com.lorrevo.mobile.bahelper.demo;

/**
 * Ends PagerOneFragment's simulated load-more, as PagerOneRefreshTask does.
 */
class PagerOneLoadMoreTask extends PagerOneRefreshTask {

    PagerOneLoadMoreTask(PagerOneFragment fragment) {
        super(fragment);
    }
}
