/*
 * Wires the views of PersonalCardActivity's layout into its fields and sends clicks on four of
 * them to onViewClicked, then returns an unbinder that undoes all of it. bind looks up each id in
 * the source through Finder, whose findRequiredView throws when a view is missing, casts it to the
 * field's type and stores it on the target. The four clickable views are also recorded on the
 * InnerUnbinder so their listeners can be removed later. unbind may run only once, because it
 * clears the unbinder's target reference and a second call then throws.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PersonalCardActivity$$ViewBinder<T extends PersonalCardActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be recorded on it
        // as soon as it is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.coverV = finder.castView(finder.findRequiredView(source, R.id.personal_card_cover_imv, "field 'coverV'"), R.id.personal_card_cover_imv, "field 'coverV'");
        target.introductionV = finder.castView(finder.findRequiredView(source, R.id.personal_card_introduction_txv, "field 'introductionV'"), R.id.personal_card_introduction_txv, "field 'introductionV'");
        // The description names both the field and the method because this one view feeds both,
        // and the text appears in the error if the view is missing.
        View view2 = finder.findRequiredView(source, R.id.personal_card_share_txv, "field 'shareV' and method 'onViewClicked'");
        target.shareV = finder.castView(view2, R.id.personal_card_share_txv, "field 'shareV'");
        unbinder.shareView = view2;
        // DebouncingOnClickListener ignores further clicks until the current one has been handed
        // back through the main thread, so a quick double tap does not run onViewClicked twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All four listeners call the same method, and onViewClicked tells them apart by
                // view id.
                target.onViewClicked(view);
            }
        });
        target.qrcodeV = finder.castView(finder.findRequiredView(source, R.id.personal_card_qrcode_txv, "field 'qrcodeV'"), R.id.personal_card_qrcode_txv, "field 'qrcodeV'");
        target.avatarV = finder.castView(finder.findRequiredView(source, R.id.personal_card_avatar_imv, "field 'avatarV'"), R.id.personal_card_avatar_imv, "field 'avatarV'");
        target.nameV = finder.castView(finder.findRequiredView(source, R.id.personal_card_name_txv, "field 'nameV'"), R.id.personal_card_name_txv, "field 'nameV'");
        target.couponV = finder.castView(finder.findRequiredView(source, R.id.personal_card_coupon_intro_txv, "field 'couponV'"), R.id.personal_card_coupon_intro_txv, "field 'couponV'");
        View view3 = finder.findRequiredView(source, R.id.personal_card_download_txv, "field 'downloadV' and method 'onViewClicked'");
        target.downloadV = finder.castView(view3, R.id.personal_card_download_txv, "field 'downloadV'");
        unbinder.downloadView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.personal_card_cover_edit, "field 'coverEditV' and method 'onViewClicked'");
        target.coverEditV = finder.castView(view4, R.id.personal_card_cover_edit, "field 'coverEditV'");
        unbinder.coverEditView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view5 = finder.findRequiredView(source, R.id.personal_card_introduction_edit, "field 'introEditV' and method 'onViewClicked'");
        target.introEditV = finder.castView(view5, R.id.personal_card_introduction_edit, "field 'introEditV'");
        unbinder.introEditView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        return unbinder;
    }

    /**
     * Protected factory so a subclass can return its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the four views that received click listeners; a null target marks the
     * bindings as already cleared.
     */
    protected static class InnerUnbinder<T extends PersonalCardActivity> implements Unbinder {
        private T target;

        View shareView;

        View downloadView;

        View coverEditView;

        View introEditView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // releaseViews needs the target to clear its fields, so it runs before the reference
            // is dropped.
            releaseViews(target);
            target = null;
        }

        /**
         * Sets every bound field on the target back to null and removes the four click listeners,
         * so those views no longer hold the activity through the anonymous listeners.
         */
        protected void releaseViews(T target) {
            target.coverV = null;

            target.introductionV = null;

            shareView.setOnClickListener(null);
            target.shareV = null;

            target.qrcodeV = null;

            target.avatarV = null;

            target.nameV = null;

            target.couponV = null;

            downloadView.setOnClickListener(null);
            target.downloadV = null;

            coverEditView.setOnClickListener(null);
            target.coverEditV = null;

            introEditView.setOnClickListener(null);
            target.introEditV = null;

        }
    }
}
