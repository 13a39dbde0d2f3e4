/*
 * Counts rapid taps on a view and opens NotExistsActivity on the fifth tap, as long as each tap
 * comes within 1000 ms of the one before; a slower tap starts the count again at one.
 */
package com.lorrevo.mobile.bahelper.ui.listener;

import android.os.SystemClock;
import android.view.View;

import com.lorrevo.mobile.bahelper.ui.activity.NotExistsActivity;

/**
 * @Description: 彩蛋页面调转设置连续点击控件5次进入。
 */
public class EggShellClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private int clickCount = 0;

    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.elapsedRealtime();
        long interval = clickTime - lastClickTime;
        // 判断两次点击是否在1000MS以外
        if (interval > 1000) {
            clickCount = 1;
        } else {
            clickCount++;
        }
        // 判断是否连击5次
        if (clickCount == 5) {
            NotExistsActivity.start(v.getContext());
            // Reset to zero so that five more quick taps are needed to open it again, rather than
            // the count running on past five.
            clickCount = 0;
        }
        lastClickTime = clickTime;
    }
}
