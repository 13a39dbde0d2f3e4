/*
 * Supplies a zero-height view for any place where the pull-to-refresh frame wants a header or
 * footer that takes UI callbacks. It measures to the full offered width and no height, and all of
 * its PtrUIHandler callbacks do nothing.
 */
package com.lorrevo.mobile.refresh.end;

import android.content.Context;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A header or footer that shows nothing (zero height).
 */
public class EmptyEnd extends View implements PtrUIHandler {

    public EmptyEnd(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 0. Used as a footer in this package's PtrFrameLayout, the pull cap
        // is 0, so offset >= footerHeight holds at once and load-more fires as soon as a pull up
        // starts.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
