/*
 * Butter Knife view binder for MaterialContentAdapter.LinkHolder. bind looks up the image and
 * btn_share views in the source, casts them and assigns them to the holder's fields. It returns an
 * unbinder that later sets those two fields back to null.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.SquareImageView;

public class MaterialContentAdapter$LinkHolder$$ViewBinder<T extends MaterialContentAdapter.LinkHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent. The description string names the field in
        // the error it raises.
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = (SquareImageView) finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
        target.btnShare = (Button) finder.castView(view, R.id.btn_share, "field 'btnShare'");
        return unbinder;
    }

    /**
     * Protected hook that lets a subclass return its own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends MaterialContentAdapter.LinkHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is set to null after the first one.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearViews(this.target);
                this.target = null;
            }
        }

        protected void clearViews(T target) {
            target.image = null;
            target.btnShare = null;
        }
    }
}
