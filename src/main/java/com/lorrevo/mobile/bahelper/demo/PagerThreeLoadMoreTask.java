package com.lorrevo.mobile.bahelper.demo;

/**
 * Ends PagerThreeFragment's simulated load-more, as PagerOneRefreshTask does.
 */
class PagerThreeLoadMoreTask extends PagerOneRefreshTask {

    PagerThreeLoadMoreTask(PagerThreeFragment fragment) {
        super(fragment);
    }
}
