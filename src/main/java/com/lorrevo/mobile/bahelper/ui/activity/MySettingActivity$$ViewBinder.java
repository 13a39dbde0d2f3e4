/*
 * Wires MySettingActivity's views to its fields and click handler through ButterKnife. bind looks
 * up each view id in the source, assigns the four annotated fields and routes clicks from six
 * views to onClickModels. The returned InnerUnbinder keeps the clickable views, so a single later
 * unbind call can drop every listener and null the fields again. A second unbind call throws.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class MySettingActivity$$ViewBinder<T extends com.lorrevo.mobile.bahelper.ui.activity.MySettingActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder,
            final T target, Object source) {
        // Created first so that each clickable view can be recorded on it as soon as its listener
        // is attached.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout. castView fails when the view is not assignable to the field type. Either way, a
        // layout change surfaces here at bind time.
        target.settMemorySize = finder.castView(finder.findRequiredView(source, R.id.sett_memory_size, "field 'settMemorySize'"), R.id.sett_memory_size, "field 'settMemorySize'");
        View view = finder.findRequiredView(source, R.id.sett_immediately_clean_up, "field 'settImmediatelyCleanUp' and method 'onClickModels'");
        target.settImmediatelyCleanUp = finder.castView(view, R.id.sett_immediately_clean_up, "field 'settImmediatelyCleanUp'");
        unbinder.cleanUpView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the
        // runnable it posts after a click has run. A fast double tap therefore reaches
        // onClickModels only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModels(p0);
            }
        });
        target.tvAlipay = finder.castView(finder.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay'"), R.id.tv_alipay, "field 'tvAlipay'");
        view = finder.findRequiredView(source, R.id.setting_alipay, "field 'rlAlipaySetting' and method 'onClickModels'");
        target.rlAlipaySetting = view;
        unbinder.alipaySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModels(p0);
            }
        });
        // The sign-out, phone binding, update and feedback rows only get listeners; the activity
        // keeps no field for them.
        view = finder.findRequiredView(source, R.id.sett_sign_out_login, "method 'onClickModels'");
        unbinder.signOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModels(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_binding_phone_rl, "method 'onClickModels'");
        unbinder.bindingPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModels(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_edition_update_rl, "method 'onClickModels'");
        unbinder.editionUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModels(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_feedback_rl, "method 'onClickModels'");
        unbinder.feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickModels(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Holds the target until unbind, plus each view that received a listener, because most of
     * those views have no activity field to reach them by later.
     */
    protected static class InnerUnbinder<T extends com.lorrevo.mobile.bahelper.ui.activity.MySettingActivity> implements Unbinder {
        
        View cleanUpView;

        View alipaySettingView;

        View signOutView;

        View bindingPhoneView;

        View editionUpdateView;

        View feedbackView;

        private T target;

        /**
         * Clears every listener set in bind and nulls the four activity fields. It dereferences
         * each stored view, so it relies on bind having run to completion.
         */
        protected void releaseViews(T target) {
            target.settMemorySize = null;

            cleanUpView.setOnClickListener(null);
            target.settImmediatelyCleanUp = null;
            target.tvAlipay = null;

            alipaySettingView.setOnClickListener(null);
            target.rlAlipaySetting = null;

            signOutView.setOnClickListener(null);

            bindingPhoneView.setOnClickListener(null);

            editionUpdateView.setOnClickListener(null);

            feedbackView.setOnClickListener(null);
        }

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target is nulled after release, so a second unbind throws instead of clearing twice.
         */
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
