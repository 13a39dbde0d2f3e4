/*
 * Linear layout that consumes every touch while isShown() is true; dispatch then returns true
 * without calling super, so neither the children nor its own listeners see the event. Otherwise it
 * behaves as a plain LinearLayout.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isShown())
            return true;
        else
            return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isShown())
            return true;
        else
            return super.onInterceptTouchEvent(ev);
    }
}
