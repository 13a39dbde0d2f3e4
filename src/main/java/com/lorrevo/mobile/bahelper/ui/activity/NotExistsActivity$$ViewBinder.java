/*
 * Binds NotExistsActivity's log-export and network-switch views to its onClick method through
 * ButterKnife. Both views are recorded on an InnerUnbinder so that unbind can remove their
 * listeners. The activity gets no fields from this binding, and calling unbind a second time
 * throws IllegalStateException.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class NotExistsActivity$$ViewBinder<T extends com.lorrevo.mobile.bahelper.ui.activity.NotExistsActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder,
            final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails at bind time with the quoted description if the layout lacks this
        // id.
        View view = finder.findRequiredView(source, R.id.export_log_tv, "method 'onClick'");
        unbinder.exportLogView = view;
        // The debouncing listener lets only the first of several rapid taps reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.switch_network_tv, "method 'onClick'");
        unbinder.switchNetworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends com.lorrevo.mobile.bahelper.ui.activity.NotExistsActivity> implements Unbinder {
        
        View exportLogView;

        View switchNetworkView;

        private T target;

        /**
         * Only listeners are cleared, because this binding sets no activity fields.
         */
        protected void releaseViews(T target) {
            exportLogView.setOnClickListener(null);

            switchNetworkView.setOnClickListener(null);
        }

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }
    }
}
