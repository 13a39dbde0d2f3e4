/*
 * Adapts the library's PtrHandler to this package's PtrFrameLayout and adds a load-more side. The
 * library calls the overriding checkCanDoRefresh and onRefreshBegin, which cast the frame and
 * forward to overloads that subclasses implement or override. PtrFrameLayout calls
 * checkCanDoLoadMore and onLoadMoreBegin itself. Refresh uses the library's default pull-down
 * check, and load-more is allowed whenever the content cannot scroll further down.
 */
package com.lorrevo.mobile.refresh;

import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * ultra-ptr's default handler for this package's {@link PtrFrameLayout}, plus load-more: the
 * footer may be pulled in when the content cannot scroll further down.
 */
public abstract class PtrDefaultHandler2 implements PtrHandler {

    public static boolean canChildScrollDown(View view) {
        if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            int count = absListView.getChildCount();
            // A list can still scroll down when its last visible item is not the last item, or
            // when the last child reaches below the padded bottom edge. An empty list returns
            // false, so load-more is allowed on it.
            return count > 0 && (absListView.getLastVisiblePosition() < absListView.getCount() - 1
                    || absListView.getChildAt(count - 1).getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
        }
        return view.canScrollVertically(1);
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !canChildScrollDown(content);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    @Override
    public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
        // The cast requires that this handler is set only on this package's PtrFrameLayout.
        return checkCanDoRefresh((PtrFrameLayout) frame, content, header);
    }

    @Override
    public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        onRefreshBegin((PtrFrameLayout) frame);
    }
}
