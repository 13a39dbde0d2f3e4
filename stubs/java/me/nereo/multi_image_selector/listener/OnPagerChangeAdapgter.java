// Stand-in for the multi-image-selector library (me.nereo.multi_image_selector): a page change
// listener where only onPageSelected needs to be written.
package me.nereo.multi_image_selector.listener;

import android.support.v4.view.ViewPager;

public abstract class OnPagerChangeAdapgter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
