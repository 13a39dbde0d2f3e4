/*
 * Binds the guide screen's indicator container, launch text and pager into FeaturesActivity's
 * fields, and routes clicks on the launch view to FeaturesActivity.onClick. The returned unbinder
 * keeps the clicked view, so clearing can detach its listener as well as null the fields. It may
 * be used only once, because a second unbind throws.
 */
package com.lorrevo.mobile.bahelper.ui.activity.startup;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class FeaturesActivity$$ViewBinder<T extends FeaturesActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        target.indicatorContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.features_indicator_container, "field 'indicatorContainer'"), R.id.features_indicator_container, "field 'indicatorContainer'");
        // One lookup serves both the field and the click handler, so the description names both;
        // if the view is missing, binding fails for both.
        View view = (View) finder.findRequiredView(source, R.id.features_launch, "field 'launchV' and method 'onClick'");
        target.launchV = (TextView) finder.castView(view, R.id.features_launch, "field 'launchV'");
        // Stored so that clearFields can remove the listener. Without it, the view would keep a
        // listener that calls into the activity after unbinding.
        unbinder.clickView = view;
        // The debouncing listener passes each accepted click on through doClick. target is final
        // so that this anonymous listener can read it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.featurePager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.features_pager, "field 'featurePager'"), R.id.features_pager, "field 'featurePager'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends FeaturesActivity> implements Unbinder {
        View clickView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // A null target means the bindings were already cleared, so a repeated unbind throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.indicatorContainer = null;
            // Detaching the listener goes through the stored view, not the target's field, so it
            // still works after the field is nulled.
            this.clickView.setOnClickListener(null);
            target.launchV = null;
            target.featurePager = null;
        }
    }
}
