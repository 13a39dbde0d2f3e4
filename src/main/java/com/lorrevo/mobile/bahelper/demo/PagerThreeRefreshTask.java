package com.lorrevo.mobile.bahelper.demo;

/**
 * Ends PagerThreeFragment's simulated refresh, as PagerOneRefreshTask does.
 */
class PagerThreeRefreshTask extends PagerOneRefreshTask {

    PagerThreeRefreshTask(PagerThreeFragment fragment) {
        super(fragment);
    }
}
