// Stand-in for the multi-image-selector library (me.nereo.multi_image_selector): the image pager of
// the preview screens, inflated from their layouts.
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
