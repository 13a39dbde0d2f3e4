/*
 * Looks up the version label and update button in the given source, stores them in the activity's
 * fields, and routes button clicks to onClickMode through a debouncing listener. The returned
 * unbinder keeps the button view so that unbinding can detach the listener and null both fields.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class VersionUpdateActivity$$ViewBinder<T extends VersionUpdateActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.versionUpdateNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.version_update_number, "field 'versionUpdateNumber'"), R.id.version_update_number, "field 'versionUpdateNumber'");
        // The description text passed to findRequiredView appears in the error raised when the id
        // is not found in source, so a layout lacking either view fails at bind time.
        View view = (View) finder.findRequiredView(source, R.id.version_update_btn, "field 'versionUpdateBtn' and method 'onClickMode'");
        target.versionUpdateBtn = (TextView) finder.castView(view, R.id.version_update_btn, "field 'versionUpdateBtn'");
        // Stored on the unbinder so releaseViews can detach the listener through its own reference
        // rather than through the target's field.
        unbinder.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMode();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends VersionUpdateActivity> implements Unbinder {
        View clickView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of silently
            // succeeding.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.versionUpdateNumber = null;
            this.clickView.setOnClickListener(null);
            target.versionUpdateBtn = null;
        }
    }
}
