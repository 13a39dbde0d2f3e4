package com.lorrevo.mobile.bahelper.widget;

/**
 * 描述: tab状态变化监听接口
 */
public interface OnTabSelectListener {

    /**
     * callback when a tab was selected
     *
     * @param position position of the selected button
     */
    void onTabSelected(int position);

    /**
     * callback when a selected tab was tapped again
     *
     * @param position position of the tapped button
     */
    void onTabReselected(int position);
}
