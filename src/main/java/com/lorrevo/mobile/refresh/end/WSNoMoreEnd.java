/*
 * Shows one line of centred grey text chosen from two inputs: the noMore flag set by setNoMore,
 * and whether loading is under way. showState picks the string, and noMore wins over loading. The
 * PtrUIHandler callbacks call showState, and only onUIRefreshBegin shows the loading text, and
 * only for the frame given to setPtrFrameLayout.
 */
package com.lorrevo.mobile.refresh.end;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Footer that reads "pull up to load more", "loading" while more is asked for, or "no more" once
 * the list has told it there is nothing left.
 */
public class WSNoMoreEnd extends TextView implements PtrUIHandler {

    private boolean noMore;
    private PtrFrameLayout ptrFrameLayout;

    public WSNoMoreEnd(Context context) {
        this(context, null);
    }

    public WSNoMoreEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 14 dp vertical padding is converted to pixels through the screen density, for
        // example 42 px at density 3.
        int padding = (int) (getResources().getDisplayMetrics().density * 14);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        showState(false);
    }

    public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // The text is redrawn at once in its non-loading form, so setNoMore(false) also clears a
        // loading text that is showing.
        showState(false);
    }

    private void showState(boolean loading) {
        if (noMore) {
            setText(R.string.ptr_footer_no_more);
        } else {
            setText(loading ? R.string.ptr_footer_loading : R.string.ptr_footer_pull_up);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showState(false);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showState(false);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Begin events from any other frame are ignored. While setPtrFrameLayout has not been
        // called the field is null, so the loading text never shows.
        if (frame == ptrFrameLayout) {
            showState(true);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        showState(false);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
