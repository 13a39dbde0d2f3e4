/*
 * Binds the name screen's two views into PersonalNameActivity's public fields and returns an
 * unbinder that later sets them back to null. bind needs the layout to exist already, because each
 * view is looked up by id in source and is required. The returned unbinder may be used only once.
 */
package com.lorrevo.mobile.bahelper.ui.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PersonalNameActivity$$ViewBinder<T extends PersonalNameActivity> implements ViewBinder<T> {
    public Unbinder bind(final Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        // The quoted field description is what the lookup and the cast report if the id is absent
        // or the view has a different type.
        target.edtPersionalName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_persional_name, "field 'edtPersionalName'"), R.id.edt_persional_name, "field 'edtPersionalName'");
        target.edtPersionalNameExNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.edt_persional_name_ex_number, "field 'edtPersionalNameExNumber'"), R.id.edt_persional_name_ex_number, "field 'edtPersionalNameExNumber'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends PersonalNameActivity> implements Unbinder {
        private T target;

        /**
         * The unbinder holds the activity until unbind, and clears the reference once the fields
         * are nulled.
         */
        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // A null target means the bindings were already cleared, so a second unbind throws
            // instead of silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.edtPersionalName = null;
            target.edtPersionalNameExNumber = null;
        }
    }
}
