/*
 * A ViewPager that decides during each gesture whether its parent may intercept touches. Every
 * event first blocks interception, and each move then hands the gesture back to the parent if it
 * began within 100 px of the left edge, or if the summed vertical travel exceeds the horizontal.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以左右滑动的ViewPager
 *
 */

public class SlideViewPager extends ViewPager {

    /**
     * Per-gesture state, reset on ACTION_DOWN; the totals sum absolute steps, not net
     * displacement.
     */
    private float lastX, lastY;
    private float totalDeltaX, totalDeltaY;
    private float downX;
    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the switch for every event, so down and up events keep the parent blocked;
        // only a move can release it.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = totalDeltaX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Moves of +30 and then -30 in x give totalDeltaX 60, even though the net shift is
                // 0.
                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                //如果按下位置靠近左边缘，或竖向位移大于横向位移，那么就允许父类拦截
                if (downX<100||(totalDeltaX < totalDeltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //否则不允许父类拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }
}
