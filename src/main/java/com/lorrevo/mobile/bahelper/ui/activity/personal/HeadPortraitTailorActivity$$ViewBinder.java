/*
 * Binds the crop layout and the close and complete buttons of HeadPortraitTailorActivity, sending
 * clicks on both buttons to the same onModeViewClick handler, which tells them apart by the view
 * passed in. Each button view is also stored on the unbinder, whose unbind detaches both listeners
 * and nulls the three fields, and which may run only once.
 */
package com.lorrevo.mobile.bahelper.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.QCSImageLayout;

public class HeadPortraitTailorActivity$$ViewBinder<T extends HeadPortraitTailorActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.headPortraitTailorIl = (QCSImageLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_portrait_tailor_il, "field 'headPortraitTailorIl'"), R.id.head_portrait_tailor_il, "field 'headPortraitTailorIl'");
        // The description names both the field and the method, so a missing id reports both
        // bindings in its error.
        View view = (View) finder.findRequiredView(source, R.id.head_portait_tailor_close, "field 'headPortaitTailorClose' and method 'onModeViewClick'");
        target.headPortaitTailorClose = (TextView) finder.castView(view, R.id.head_portait_tailor_close, "field 'headPortaitTailorClose'");
        unbinder.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onModeViewClick(v);
            }
        });
        // The local view variable is reused for the second button; the first one is already saved
        // in closeView, so its listener can still be removed later.
        view = (View) finder.findRequiredView(source, R.id.head_portait_tailor_complete, "field 'headPortaitTailorComplete' and method 'onModeViewClick'");
        target.headPortaitTailorComplete = (TextView) finder.castView(view, R.id.head_portait_tailor_complete, "field 'headPortaitTailorComplete'");
        unbinder.completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onModeViewClick(v);
            }
        });
        return unbinder;
    }

    /**
     * Protected, so a subclass of this binder can return its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends HeadPortraitTailorActivity> implements Unbinder {
        View closeView;
        View completeView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            // Clearing target turns any later unbind call into an IllegalStateException.
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.headPortraitTailorIl = null;
            // Listeners are cleared through the saved views, which stay valid even after the
            // matching target fields are nulled.
            this.closeView.setOnClickListener(null);
            target.headPortaitTailorClose = null;
            this.completeView.setOnClickListener(null);
            target.headPortaitTailorComplete = null;
        }
    }
}
