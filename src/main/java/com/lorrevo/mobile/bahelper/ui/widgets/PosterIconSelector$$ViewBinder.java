/*
 * Binds a PosterIconSelector to its views. It sets the RecyclerView field and routes clicks on the
 * close and confirm images to the target's onClick through debouncing listeners. The returned
 * unbinder keeps those two views so it can later clear the field and detach both listeners.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PosterIconSelector$$ViewBinder<T extends PosterIconSelector> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws if the id is missing, and the quoted text names the field or
        // method in that error.
        target.mContentRv = finder.castView(finder.findRequiredView(source, R.id.content_rv, "field 'mContentRv'"), R.id.content_rv, "field 'mContentRv'");
        View view;
        view = finder.findRequiredView(source, R.id.close_img, "method 'onClick'");
        unbinder.closeButton = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one burst of
        // taps reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.confirm_img, "method 'onClick'");
        unbinder.confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends PosterIconSelector> implements Unbinder {
        private T target;

        View closeButton;
        View confirmButton;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        /**
         * The clickable views are held by the unbinder, not the target, which is why their
         * listeners can be removed here.
         */
        protected void releaseViews(T target) {
            target.mContentRv = null;
            closeButton.setOnClickListener(null);
            confirmButton.setOnClickListener(null);
        }
    }
}
