/*
 * Subclasses receive onPageVisible() only once a view exists, whichever of view creation and the
 * visibility hint comes last.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorrevo.mobile.bahelper.common.frament.BaseFragment;

/**
 * Raises onPageVisible() and onPageHidden() from two sources: view creation and the visibility
 * callback setUserVisibleHint().
 */
public abstract class BasePageFragment extends BaseFragment {
    private boolean viewCreated = false;
    private boolean visibleToUser = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handles a hint that arrived before the view existed, which setUserVisibleHint skipped.
        // The viewCreated check stops a repeated onViewCreated from firing it again.
        if (!viewCreated && getUserVisibleHint()) {
            visibleToUser = true;
            onPageVisible();
        }

        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        if (isVisibleToUser) {
            if (viewCreated) {
                visibleToUser = true;
                onPageVisible();
            }
        } else {
            // Hiding is reported even when no view exists yet, unlike showing.
            visibleToUser = false;
            onPageHidden();
        }
    }

    protected boolean isVisibleToUser() {
        return visibleToUser;
    }

    abstract void onPageVisible();

    abstract void onPageHidden();

}
