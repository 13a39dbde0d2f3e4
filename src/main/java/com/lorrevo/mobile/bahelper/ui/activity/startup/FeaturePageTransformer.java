/*
 * Gives each guide page a parallax effect by shifting its background image sideways in proportion
 * to how far the page is from the centre. Pages more than one page width away are left untouched.
 */
package com.lorrevo.mobile.bahelper.ui.activity.startup;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrevo.mobile.bahelper.R;

public class FeaturePageTransformer implements ViewPager.PageTransformer {

    /**
     * 视差因子。背景的平移距离为其宽度乘以该因子再乘以position的绝对值。
     */
    private static final float PARALLAX_FACTOR = 0.2F;

    /**
     * @param page     当前Adapter数据的View
     * @param position 取值范围应该为{@code [-Infinity， +Infinity]}，其中0代表屏幕内，-1.0代表完全在屏幕左边，1.0代表完全在屏幕右边
     */
    @Override
    public void transformPage(View page, float position) {

        // 获取本页面包含的ImageView
        final View background = page.findViewById(R.id.feature_content_background);
        // 获取ImageView的宽度
        final int pageWidth = background.getWidth();
        // 判断滑动距离是否在[-1.0, 1.0]范围内
        if (position < -1.0F) {
            //如果小于-1.0，代表完全不可见，不处理
        } else if (position <= 1.0F) {
            // 计算水平平移的距离。当position为0时，平移距离也为0，当position的绝对值越大时，平移距离也越大，数字本身决定了或左负或右正的方向。
            final float xOffset = pageWidth * PARALLAX_FACTOR * (1.0F - (1.0F - Math.abs(position)));
            // 对背景ImageView执行不同方向的平移
            if (position < 0.0F) {
                // Pages left of centre have a negative position, so the background moves left.
                // Take a 1000 px wide background at position -0.5: xOffset is 1000 × 0.2 × 0.5 =
                // 100, so the background moves 100 px left.
                background.setTranslationX(-xOffset);
            } else {
                // At position 0.5 the same background moves 100 px right, and at ±1 it moves 200
                // px. Before layout the width is 0, so the shift is 0.
                background.setTranslationX(xOffset);
            }
        } else {
            //如果大于1.0，代表完全不可见，不处理
        }

    }

}
